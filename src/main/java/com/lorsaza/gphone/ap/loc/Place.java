/*
 * Place holds a named circular area (latitude, longitude, radius in meters and an optional
 * address) and converts it between several forms: a colon-separated string through parse, compact
 * JSON keys through toJson and fromJson, and a Parcel through writeToParcel and CREATOR, which
 * must use the same field order. Static helpers turn coordinates into address text with a Geocoder
 * and format distances in metric or imperial units, depending on the app's distance-unit
 * preference. equals and hashCode compare only the radius and the position rounded to
 * micro-degrees.
 */
package com.lorsaza.gphone.ap.loc;

import android.content.Context;
import android.content.ContextWrapper;
import android.location.Address;
import android.location.Geocoder;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.wnd.PrefWnd;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityHelper;
import unnamed.DiagnosticLog;
import unnamed.LocaleManager2;
import unnamed.TextFormats;

/**
 * 描述地點.
 */
public final class Place implements Parcelable {

	/** 地點名稱 */
	public String name;
	/** 緯度 */
	public double latitude;
	/** 經度 */
	public double longitude;
	/** 半徑 (公尺). JSON 鍵 r */
	public int radius;
	/** 地址. JSON 鍵 d */
	public String address;

	/** 比較兩座標是否相同 (精確到 1E-6 度). */
	public static boolean isSameLocation(final double a_latitude
		, final double a_longitude, final double b_latitude
		, final double b_longitude) {
		// Scales degrees to millionths and adds 0.5 before the int cast, so 25.0338914 becomes
		// 25033891.4 + 0.5, which truncates to 25033891, and nearby values that round alike
		// compare equal.
		int lat = (int)(a_latitude * 1E6 + 0.5);
		if (lat != (int)(b_latitude * 1E6 + 0.5)) {
			return false;
		}
		int lng = (int)(a_longitude * 1E6 + 0.5);
		if (lng != (int)(b_longitude * 1E6 + 0.5)) {
			return false;
		}
		return true;
	}

	/**
	 * 將 p 解析成 Place
	 * @param p 字串: 格式 l:緯度:經度:半徑
	 * @param inPlace 輸入 Place, 非 null 時更新其內容
	 * @return Place 為 null 表示發生錯誤
	 */
	@Nullable
	public static Place parse(@NonNull String p, @Nullable Place inPlace) {
		// Splits on colons, so "l:1.5:2.5:300" yields lat 1.5, lng 2.5 and radius 300. A missing
		// token throws NoSuchElementException and a bad number throws NumberFormatException; both
		// are caught below, giving null. Tokens after the fourth are ignored.
		StringTokenizer st = new StringTokenizer(p, ":");
		try {
			if (!"l".equals(st.nextToken()))
				return null;
			double lat = Double.parseDouble(st.nextToken());
			double lng = Double.parseDouble(st.nextToken());
			int rds = Integer.parseInt(st.nextToken());

			// A given inPlace is changed and returned, and fields are assigned only after all four
			// tokens have parsed, so a failing string leaves inPlace untouched.
			Place place = inPlace;
			if (place == null) {
				place = new Place();
			}
			// The whole input string becomes the name, and the radius is stored directly rather
			// than through setRadius, so values under 100 are kept.
			place.name = p;
			place.address = null; //清空地址
			place.latitude = lat;
			place.longitude = lng;
			place.radius = rds;
			return place;
		}catch(Exception err) {
			DiagnosticLog.logInfo(CoreApp.InstanceHolder.getInstance(), "failed to create place for #" + p);
			return null;
		}
	}

	/**
	 * 以地理編碼將座標轉換成文字地址.
	 * @return 各行地址, 失敗回傳 null
	 */
	@Nullable
	public static String formatFirstAddressLine(@NonNull Geocoder geocoder, double dLat, double dLng) {
		try {
			// Asks for at most one result; geocoder failures or invalid coordinates throw and end
			// in the catch, which returns null.
			List<Address> addrs = geocoder.getFromLocation(dLat, dLng, 1 /*max const*/);
			if (addrs == null || addrs.isEmpty()) {
				// 不支援or呼叫失敗
				return null;
			}
			Address addr = addrs.get(0);
			int maxIdx = addr.getMaxAddressLineIndex();
			if (maxIdx < 0) {
				return null;
			}
			// local address
			StringBuilder name = new StringBuilder();
			name.setLength(0);
			for (int i = 0; i < maxIdx; i++) {
				name.append(addr.getAddressLine(i));
				name.append(", ");
			}
			name.append(addr.getAddressLine(maxIdx));
			return name.toString();
		} catch (Exception err) {
			// 不支援或lat,lng非法
		}
		return null;
	}
	/**
	 * Reads the keys n, a, o, r and d that toJson writes. A missing or blank name falls back to
	 * the R.string.name resource, a missing a, o or r makes the getter throw JSONException and the
	 * method return null, and the radius goes through setRadius, so it is raised to at least 100.
	 */
	@Nullable
	public static Place fromJson(@NonNull JSONObject jo) {
		try {
			Place place = new Place();
			String spTarget = jo.has("n") ? jo.getString("n") : null;
			place.name = (spTarget == null) ? null : spTarget.trim();
			if (TextUtils.isEmpty(place.name)) {
				place.name = CoreApp.InstanceHolder.getInstance().getString(R.string.name);
			}
			place.latitude = jo.getDouble("a");
			place.longitude = jo.getDouble("o");
			place.setRadius(jo.getInt("r"));
			if (jo.has("d")) {
				place.address = jo.getString("d");
			}else {
				place.address = null; //clear
			}
			return place;
		}catch(JSONException ignore) {
			return null;
		}
	}

	/**
	 * 以地理編碼將座標轉換成文字地址與名稱.
	 * @return (地址, 名稱), 取不到時以座標字串代替
	 */
	@NonNull
	public static Pair<String/*address*/,String /*name*/> reverseGeocodeNames(@NonNull Geocoder geocoder
		,double lat, double lng) {
		// Both results stay null unless geocoding fills them, and any still null after the try
		// gets the coordinate text below.
		String addrs_str = null;
		String nameAddress = null;
		try {
			var addrs = geocoder.getFromLocation(lat, lng, 1 /*max const*/);
			if (addrs != null && !addrs.isEmpty()) {
				Address addr = addrs.get(0);
				StringBuilder sb = new StringBuilder();

				// local address
				int maxIdx = addr.getMaxAddressLineIndex();
				if (maxIdx >= 0) {
					sb.setLength(0);
					for (int i = 0; i < maxIdx; i++) {
						sb.append(addr.getAddressLine(i));
						sb.append(", ");
					}
					sb.append(addr.getAddressLine(maxIdx));
					addrs_str = sb.toString();
				}
				sb.setLength(0);

				int appendCount = 0;
				// The name takes the first two non-empty parts among feature name, thoroughfare
				// and locality; with an empty feature, "Main St" and "Town", it becomes "Main St,
				// Town".
				for (var part : new String[]{ addr.getFeatureName(),
					addr.getThoroughfare(), addr.getLocality() }) {
					if (!TextUtils.isEmpty(part)) {
						if (sb.length() > 0)
							sb.append(", ");
						sb.append(part);
						if (++appendCount >= 2)
							break;
					}
				}
				if (sb.length() > 0) {
					nameAddress = sb.toString();
				}
			}
		} catch (Exception err) {
			// 不支援或lat,lng非法
		}
		if (addrs_str == null) {
			// Locale.US keeps a dot as the decimal mark on any device; lat 1.5 and lng -2.25 give
			// " 1.500000, -2.250000", with a leading space.
			addrs_str = String.format(Locale.US, " %.6f, %.6f", lat, lng);
		}
		if (nameAddress == null) {
			nameAddress = String.format(Locale.US, " %.6f, %.6f", lat, lng);
		}
		return new Pair<>(addrs_str, nameAddress);
	}

	/** 將距離格式轉換成文字 */
	@NonNull
	public static String formatDistance(@NonNull Context ctx, float distance) {
		int strResId;
		// Preference 0 means metric and any other value imperial; the input is in meters. 1500 m
		// metric gives "1.5" km, 500 m imperial is 1640.42 ft and gives "1640.4" ft, and 2000 m
		// imperial is 6561.68 ft, at least 5280, so it gives "1.2" miles.
		if (PrefWnd.getDistanceUnit(ctx) == 0) { // 公制
			if (distance < 1000) {
				strResId = R.string.meter;	//<1 km
			}else {
				strResId = R.string.kilometers;
				distance /= 1000;
			}
		} else {
			distance *= 3.28084f; //meter to feet
			if (distance < 5280) {
				strResId = R.string.feet; //<1 miles
			}else {
				strResId = R.string.miles;
				distance /= 5280; //feets to miles
			}
		}
		// Uses one decimal in the app locale, with the unit string appended without a space.
		return String.format(LocaleManager2.getAppLocale()
			, "%.1f%s", distance , ctx.getString(strResId));
	}

	/**
	 * Must read name, latitude, longitude, radius and address in the exact order writeToParcel
	 * writes them, or the fields get mixed up.
	 */
	public static final Creator<Place> CREATOR = new Creator<Place>() {
		public Place createFromParcel(Parcel parcel) {
			Place place = new Place(0);
			place.name = parcel.readString();
			place.latitude = parcel.readDouble();
			place.longitude = parcel.readDouble();
			place.radius = parcel.readInt();
			place.address = parcel.readString();
			return place;
		}
		public Place[] newArray(int size) {
			return new Place[size];
		}
	};

	public Place() {
	}

	/** 建立預設地點. */
	public Place(@NonNull ContextWrapper ctx) {
		// Default place with a resource name, fixed coordinates and a 1000 m radius; the address
		// stays null.
		this.name = ctx.getString(R.string.name);
		this.latitude = 25.033891;
		this.longitude = 121.564673;
		this.radius = 1000;
	}

	/** 空白建構子, 供 Parcel 還原使用. */
	public Place(int unused) {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/** 以半徑與座標比較是否相同. */
	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Equality uses only radius and micro-degree position; name and address are ignored, and
		// hashCode uses the same fields.
		if (obj instanceof final Place place) {
			if (this.radius != place.radius) {
				return false;
			}
			return isSameLocation(this.latitude, this.longitude
				, place.latitude, place.longitude);
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Uses the same rounding as isSameLocation, so equal places hash alike; radius 100, lat 1
		// and lng 2 micro-degrees give 31*(3100+1)+2 = 96133.
		int lat = (int)(this.latitude * 1E6 + 0.5);
		int lng = (int)(this.longitude * 1E6 + 0.5);
		return 31 * (31 * this.radius + lat) + lng;
	}

	@NonNull
	@Override
	public String toString() {
		final var sb = new StringBuilder();
		sb.append("Place[");
		sb.append(name);			sb.append(String.format(Locale.US," %.6f,%.6f"
			,latitude,longitude));
		sb.append(" \u00b1");	sb.append(radius);		sb.append('m');
		if (address != null) {
			sb.append(" addr="); sb.append(TextFormats.ellipsize(16, address));
		}else {
			sb.append(" addr=null");
		}
		sb.append(']');
		return sb.toString();
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// The order must match CREATOR.createFromParcel.
		parcel.writeString(this.name);
		parcel.writeDouble(this.latitude);
		parcel.writeDouble(this.longitude);
		parcel.writeInt(this.radius);
		parcel.writeString(this.address);
	}

	/** 地點半徑範圍, 至少 100 公尺 */
	public void setRadius(int radiusMeters) {
		this.radius = radiusMeters;
		// Clamps small values, so 50 becomes 100, while 100 and above are kept.
		if (this.radius < 100) {
			this.radius = 100;
		}
	}

	/** 轉換成 Latlng 物件座標點 */
	public LatLng toLatLng() {
		return new LatLng(this.latitude, this.longitude);
	}

	public void setAddress(@Nullable String addressStr) {
		// Trims the text and turns an empty or whitespace-only string into null, so toJson leaves
		// out key d and toDisplayString falls back to coordinates.
		this.address = (addressStr == null) ? null : addressStr.trim();
		if (this.address != null && this.address.isEmpty()) {
			this.address = null;
		}
	}

	/** 轉換成JSON, null 表示發生錯誤. */
	@Nullable
	public JSONObject toJson() {
		var jo = new JSONObject();
		try {
			// org.json removes a key when it is put with null, so a null name is dropped and
			// fromJson later uses the resource name; a NaN or infinite coordinate makes put throw,
			// and the method then returns null.
			jo.put("n", this.name);
			jo.put("a", this.latitude);
			jo.put("o", this.longitude);
			jo.put("r", this.radius);
			if (this.address != null) {
				jo.put("d", this.address);
			}
		}catch(JSONException ignore) {
			return null;
		}
		return jo;
	}

	/** 格式化項目以文字清單顯示. */
	public String toDisplayString(@NonNull Context context, boolean showAddress
			, boolean showRadius) {
		var sb = new StringBuilder();
		// The address is shown only when requested and non-empty; otherwise ActivityHelper formats
		// the coordinates.
		if (showAddress && !TextUtils.isEmpty(this.address)) {
			sb.append(this.address);
		}else {
			sb.append(ActivityHelper.formatCoordinates(this.latitude, this.longitude));
		}
		if (showRadius) {
			var appLocale = LocaleManager2.getAppLocale();
			final String radiusStr;
			// Metric shows 300 m as "±300" meters and 1500 m as "±1.5" km; imperial shows 1000 m
			// (3280.84 ft) as "±3281" ft and 2000 m (6561.68 ft) as "±1.2" miles.
			if (PrefWnd.getDistanceUnit(context) == 0) { // 公制
				if (this.radius < 1000) {
					radiusStr = String.format(appLocale, "\u00b1%.0f%s",
							(float) this.radius, context.getString(R.string.meter));
				}else {
					radiusStr = String.format(appLocale, "\u00b1%.1f%s",
							(float) this.radius / 1000f, context.getString(R.string.kilometers));
				}
			}else {
				var feets = this.radius * 3.28084f; // meters to feets
				if (feets < 5280) {
					radiusStr = String.format(appLocale, "\u00b1%.0f%s",
							feets, context.getString(R.string.feet));
				}else {
					radiusStr = String.format(appLocale, "\u00b1%.1f%s",
							feets / 5280f, context.getString(R.string.miles)); // feets to miles
				}
			}
			sb.append(' ').append(radiusStr);
		}
		return sb.toString();
	}

	/** 計算與輸入點距離, 公尺 */
	public double distanceTo(double lat, double lng) {
		// distanceBetween stores the meters in element 0 of the array, and that float is widened
		// to the double result.
		final float[] distance = new float[1];
		android.location.Location.distanceBetween(
				lat, lng, this.latitude, this.longitude, distance);
		return distance[0];
	}
}
