package unnamed;

import android.content.Context;
import android.location.Location;
import android.view.View;

import androidx.collection.MutableObjectIntMap;
import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.job.CheckDailyWorker;
import com.lorsaza.gphone.ap.loc.Place;
import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.srvc.BgPlaySrvc;
import com.google.android.gms.awareness.fence.FenceStateMap;
import com.google.android.gms.awareness.fence.FenceState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Matches when the current location is inside, or outside, any of the listed places, according to
 * inside.
 */
public final class LocationCondition extends Condition {
   public boolean inside;
   public ArrayList<Place> places;

   public LocationCondition() {
      this((ArrayList)null, true);
   }

   public LocationCondition(ArrayList<Place> places, boolean inside) {
      this.inside = inside;
      this.places = places;
   }

   /**
    * Marks location and fences as required, then adds one fence key per place. Keys are added only
    * in location modes 2 and 3, and only up to the place limit, counted together with the "l:"
    * keys already present.
    */
   public static void populatePlaces(List<Place> places, RuleFlags outRequired) {
      if (places != null && places.size() > 0) {
         outRequired.locationRule = true;
         outRequired.awarenessRule = true;
         if (outRequired.eventKeys != null) {
            Random random = CoreApp.random;
            int mode = LocationModeReader.getLocationMode(CoreApp.InstanceHolder.getInstance());
            if (mode == 3 || mode == 2) {
               int limit;
               if (Features.instance.licenseActive.get()) {
                  limit = 50;
               } else {
                  limit = 10;
               }

               Collection fenceKeys = outRequired.eventKeys;
               // PlaceFence is never DetectedTransition, so the "l:" prefix is the one used here.
               boolean isTransition = PlaceFence.class.equals(DetectedTransition.class);
               int count = 0;
               // count the already registered keys of this fence kind
               countKeys: {
                  String prefix;
                  if (isTransition) {
                     prefix = "a:";
                  } else {
                     if (!PlaceFence.class.equals(PlaceFence.class)) {
                        break countKeys;
                     }

                     prefix = "l:";
                  }

                  Iterator keyIterator = fenceKeys.iterator();

                  while(keyIterator.hasNext()) {
                     String key = (String)keyIterator.next();
                     if (key.startsWith(prefix)) {
                        ++count;
                     }
                  }
               }

               Iterator placeIterator = places.iterator();

               while(placeIterator.hasNext()) {
                  Place place = (Place)placeIterator.next();
                  // Keys added before the limit is reached stay added. Later places are dropped
                  // and a log line is written.
                  if (count >= limit) {
                     Random logRandom = CoreApp.random;
                     DiagnosticLog.logInfo(CoreApp.InstanceHolder.getInstance(), "max " + limit + " places are allowed!");
                     return;
                  }

                  outRequired.eventKeys.add(PlaceFence.encodePlace(place));
                  ++count;
               }
            }
         }
      }

   }

   @Override
   public String getTypeKey() {
      return "lcc";
   }

   @Override
   public boolean isSupported() {
      Random random = CoreApp.random;
      CoreApp app = CoreApp.InstanceHolder.getInstance();
      if (!CheckDailyWorker.Companion.isRunning().get()) {
         int mode = LocationModeReader.getLocationMode(app);
         if (mode == 0 || mode == 1) {
            return false;
         }
      }

      return LocationSettingsChecker.hasLocationSupport(app);
   }

   @Override
   public void bindView(Context ctx, LifecycleOwner owner, View root, final ProfileRule binding) {
      Object tag = root.getTag();
      if (!(tag instanceof LifecycleBoundView2)) {
         tag = new LifecycleBoundView2(ctx, owner, root);
         root.setTag(tag);
      }

      ((LifecycleBoundView2)tag).bind(this, binding);
   }

   @Override
   public Condition fromJson(JSONObject obj) {
      if (obj == null) {
         return new LocationCondition();
      }

      try {
         boolean inside = obj.optBoolean("inside", true);
         ArrayList<Place> list;
         if (obj.has("places")) {
            JSONArray array = obj.getJSONArray("places");
            int length = array.length();
            list = new ArrayList(length);

            for(int i = 0; i < length; ++i) {
               Place place = Place.fromJson(array.getJSONObject(i));
               if (place != null) {
                  list.add(place);
               }
            }
         } else {
            list = null;
         }

         return new LocationCondition(list, inside);
      } catch (JSONException e) {
         BaseApp baseApp = BaseApp.instance;
         BaseApp.AppAccess.reportException("parse location condition", e);
         return new LocationCondition();
      }
   }

   @Override
   public String getName() {
      return "Location";
   }

   @Override
   public void appendDescription(Context ctx, StringBuilder builder, int index) {
      TextBuilderUtils.appendIntAndStrings(index, builder, ": ", "Location", ", ");
      String mode;
      if (this.inside) {
         mode = "inside";
      } else {
         mode = "outside";
      }

      builder.append(mode);
      builder.append("$\n");
      if (this.places != null) {
         builder.append("  places:");
         boolean first = true;
         Iterator iterator = this.places.iterator();

         while(iterator.hasNext()) {
            Place place = (Place)iterator.next();
            if (first) {
               first = false;
            } else {
               builder.append(',');
            }

            String text = place.toDisplayString(ctx, false, true);
            builder.append(text);
         }

         builder.append("$\n");
      }

   }

   @Override
   public void addPermissions(PermissionSet perms) {
      perms.addPermission("android.permission.ACCESS_FINE_LOCATION");
      if (DeviceChecks.isSdkAtLeast29()) {
         perms.addPermission("android.permission.ACCESS_BACKGROUND_LOCATION");
      }

   }

   @Override
   public boolean isSpecified() {
      boolean result = false;
      if (this.places == null) {
         return result;
      } else {
         boolean enabled = this.isSupported();
         result = enabled;
         return result;
      }
   }

   @Override
   public void applyTo(RuleContext ctx, RuleFlags flags) {
      populatePlaces(this.places, flags);
   }

   @Override
   public String getTitle() {
      Random random = CoreApp.random;
      CoreApp app = CoreApp.InstanceHolder.getInstance();
      return app.getString(2131886458);
   }

   @Override
   public JSONObject toJson() {
      try {
         JSONObject json = new JSONObject();
         json.put("t", "lcc");
         json.put("inside", this.inside);
         if (this.places != null) {
            JSONArray array = new JSONArray();
            Iterator iterator = this.places.iterator();

            while(iterator.hasNext()) {
               JSONObject placeJson = ((Place)iterator.next()).toJson();
               if (placeJson != null) {
                  array.put(placeJson);
               }
            }

            json.put("places", array);
         }

         return json;
      } catch (JSONException e) {
         BaseApp baseApp = BaseApp.instance;
         BaseApp.AppAccess.reportException("location cond", e);
         return null;
      }
   }

   @Override
   public MenuItem2 getSettings() {
      Random random = CoreApp.random;
      CoreApp app = CoreApp.InstanceHolder.getInstance();
      int mode = LocationModeReader.getLocationMode(app);
      MenuItem2 item;
      if (mode != 0 && mode != 1) {
         item = MenuItem2.plainItem();
      } else {
         item = MenuItem2.locationSettings();
      }

      return item;
   }

   @Override
   public boolean isSatisfied() {
      LocationCondition.FenceUpdater fenceUpdater = new LocationCondition.FenceUpdater(this);
      Random random = CoreApp.random;
      CoreApp app = CoreApp.InstanceHolder.getInstance();
      DiagnosticLog.logInfo(app, "Location, rule #" + this.ruleId);
      boolean matched;
      if (this.places != null && this.places.size() != 0) {
         ArrayList<Place> insidePlaces = new ArrayList<>();
         MutableObjectIntMap fenceStates = new MutableObjectIntMap();
         // first decide from the fence states; null means they are not conclusive
         Boolean fenceResult = null;
         boolean allStatesKnown = true;
         boolean allOutsideUnchanged = true;

         for(Place place : this.places) {
            String key = PlaceFence.encodePlace(place);
            int state = BgPlaySrvc.getRequestCount(app, key);
            int pending = BgPlaySrvc.getPendingCount(app, key);
            // A state of 0 means the state is unknown, so the fence data cannot decide the match.
            if (state == 0) {
               allStatesKnown = false;
               break;
            }

            fenceStates.set(place, state);
            if (pending != 0 || state != 1) {
               allOutsideUnchanged = false;
            }
         }

         // Any place in state 2 (inside) decides the match. A state other than 1 or 2 makes the
         // fence result inconclusive.
         if (allStatesKnown && !allOutsideUnchanged) {
            fenceResult = this.inside ? Boolean.FALSE : Boolean.TRUE;

            for(Place place : this.places) {
               int state = fenceStates.getOrDefault(place, 0);
               if (state == 2) {
                  fenceResult = this.inside ? Boolean.TRUE : Boolean.FALSE;
                  break;
               }

               if (state != 1) {
                  fenceResult = null;
                  break;
               }
            }
         }

         if (fenceResult != null) {
            matched = fenceResult;
            Location location = BgPlaySrvc.loadLastLocation(app);
            if (location != null) {
               double latitude = location.getLatitude();
               double longitude = location.getLongitude();
               float accuracy = location.getAccuracy();
               DiagnosticLog.logDuration(app, String.format(Locale.US, "cur %.6f,%.6f±%.0fm %s(awareness), check %s", latitude, longitude, accuracy, location.getProvider(), this.inside ? "inside" : "outside"), location.getTime());
               boolean needsUpdate = false;

               for(Place place : this.places) {
                  double distance = place.distanceTo(latitude, longitude);
                  String key = PlaceFence.encodePlace(place);
                  int state = BgPlaySrvc.getRequestCount(app, key);
                  String stateCode = BgPlaySrvc.stateCode(state);
                  long time = BgPlaySrvc.getUtTime(app, key);
                  DiagnosticLog.logDuration(app, String.format(Locale.US, "-> #%s dist %.1fm, %s", key, distance, stateCode), time);
                  // the fence state disagrees with the measured distance
                  if (!needsUpdate && (state == 2 && distance > place.radius || state == 1 && distance <= place.radius)) {
                     needsUpdate = true;
                  }
               }

               if (needsUpdate) {
                  fenceUpdater.updateFences(app, latitude, longitude);
               }
            } else {
               DiagnosticLog.logInfo(app, "no last place fence location");
            }
         } else {
            String outside = "outside";
            Location location = BgPlaySrvc.loadLastLocation(app);
            String source;
            if (location == null) {
               // When there is no fence location, the last known provider location is used.
               location = LocationSelector.findBestLocation();
               source = "providers";
            } else {
               source = "placefence";
            }

            if (location != null) {
               double latitude = location.getLatitude();
               double longitude = location.getLongitude();
               float accuracy = location.getAccuracy();
               boolean anyInside = false;

               for(Place place : this.places) {
                  if (place.distanceTo(latitude, longitude) <= place.radius) {
                     anyInside = true;
                     break;
                  }
               }

               // With no location at all the condition does not match.
               matched = anyInside ? this.inside : !this.inside;
               DiagnosticLog.logDuration(app, String.format(Locale.US, "cur %.6f,%.6f±%.0fm %s(%s), check %s", latitude, longitude, accuracy, location.getProvider(), source, this.inside ? "inside" : outside), location.getTime());

               for(Place place : this.places) {
                  double distance = place.distanceTo(latitude, longitude);
                  boolean within = place.distanceTo(latitude, longitude) <= place.radius;
                  if (within) {
                     insidePlaces.add(place);
                  }

                  DiagnosticLog.logInfo(app, String.format(Locale.US, "-> #%s dist %.1fm, %s", PlaceFence.encodePlace(place), distance, within ? "in" : "out"));
               }

               fenceUpdater.updateFences(app, latitude, longitude);
            } else {
               DiagnosticLog.logInfo(app, "no last known location");
               matched = false;
            }
         }
      } else {
         matched = false;
      }

      DiagnosticLog.logInfo(app, "=> ".concat(matched ? "T" : "F"));
      return matched;
   }

   @Override
   public String getSummary() {
      Random random = CoreApp.random;
      CoreApp app = CoreApp.InstanceHolder.getInstance();
      // With no places list, a fixed string is returned. Otherwise names are passed to
      // joinTruncated, which shows at most three of them.
      if (this.places == null) {
         return app.getString(2131886951);
      } else {
         String prefix;
         if (this.inside) {
            prefix = app.getString(2131886680);
         } else {
            prefix = app.getString(2131886985);
         }

         ArrayList names = new ArrayList(4);
         Iterator iterator = this.places.iterator();
         int count = 0;

         while(iterator.hasNext()) {
            names.add(((Place)iterator.next()).name);
            // The loop collects up to four names, so joinTruncated can see that there are more
            // than three.
            if (count >= 3) {
               break;
            }

            ++count;
         }

         String joined = TextFormats.joinTruncated(names);
         return StringJoiner.concat3(prefix, " ", joined);
      }
   }

   public static final class FenceUpdater {
      public final LocationCondition condition;

      public FenceUpdater(LocationCondition condition) {
         this.condition = condition;
      }

      /**
       * Only queries and logs the previous and current fence state of each place. No fences are
       * changed here. owner.places must be non-null.
       */
      public final void updateFences(CoreApp context, double currLat, double currLon) {
         ArrayList<String> keys = new ArrayList<>();
         LocationCondition owner = this.condition;
         Iterator placeIterator = owner.places.iterator();

         while(placeIterator.hasNext()) {
            Place place = (Place)placeIterator.next();
            keys.add(PlaceFence.encodePlace(place));
         }

         String action = BgPlaySrvc.ACTION_ADD_GEOFENCES;
         BgPlaySrvc.AwarenessManager manager = BgPlaySrvc.AwarenessManager.getInstance();
         FenceStateMap stateMap;
         if (manager != null) {
            stateMap = manager.queryFenceStates(keys);
         } else {
            stateMap = null;
         }

         if (stateMap != null) {
            Iterator iterator = owner.places.iterator();

            while(iterator.hasNext()) {
               Place place = (Place)iterator.next();
               String key = PlaceFence.encodePlace(place);
               FenceState fenceState = stateMap.getFenceState(key);
               if (fenceState == null) {
                  Locale locale = Locale.US;
                  DiagnosticLog.logInfo(context, "--> #" + key + " no prev/cur state");
               } else {
                  double distance = place.distanceTo(currLat, currLon);
                  DiagnosticLog.logDuration(context, String.format(Locale.US, "--> #%s dist %.1fm, prev/cur %s -> %s", key, distance, BgPlaySrvc.stateCode(fenceState.getPreviousState()), BgPlaySrvc.stateCode(fenceState.getCurrentState())), fenceState.getLastFenceUpdateTimeMillis());
               }
            }

            return;
         }

         DiagnosticLog.logInfo(context, "--> no state map");
      }
   }
}
