/*
 * Draws an image layer. Both draw and getBounds get the bitmap from loadBitmap. loadBitmap first
 * uses a bitmap from an IMAGE value callback. Next it uses the host's ImageAssetManager, which
 * decodes an asset once and then caches it. If the host has no callback, it falls back to the
 * composition's precomps. addValueCallback sets up the color filter and image overrides. srcRect
 * and dstRect are reused across draws rather than allocated per call.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public final class ImageLayer extends BaseLayer {
   public final Rect dstRect;
   public ConstantKeyframe colorFilterAnimation;
   public final Rect srcRect;
   public ConstantKeyframe bitmapAnimation;
   public final PaintWithXfermode paint = new PaintWithXfermode(3);

   @Override
   public final void draw(Canvas c, Matrix matrix, int alpha) {
      // When there is no bitmap, or it has been recycled, nothing is drawn.
      Bitmap bitmap = this.loadBitmap();
      if (bitmap != null && !bitmap.isRecycled()) {
         float density = PathUtils.getDensity();
         PaintWithXfermode layerPaint = this.paint;
         layerPaint.setAlpha(alpha);
         if (this.colorFilterAnimation != null) {
            // The filter is only applied when a color filter callback exists.
            layerPaint.setColorFilter((ColorFilter)this.colorFilterAnimation.getValue());
         }

         // save, concat and restore keep the layer matrix from affecting later drawing on the same
         // canvas.
         c.save();
         c.concat(matrix);
         Rect src = this.srcRect;
         src.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
         // The destination is the bitmap size times screen density, truncated to int. For example,
         // a 100x50 bitmap at density 2.0 draws into 200x100.
         int width = (int)((float)bitmap.getWidth() * density);
         float height = (float)bitmap.getHeight() * density;
         Rect dst = this.dstRect;
         dst.set(0, 0, width, (int)height);
         c.drawBitmap(bitmap, this.srcRect, dst, layerPaint);
         c.restore();
      }
   }

   @Override
   public final void getBounds(RectF rect, Matrix view, boolean flag) {
      // If no bitmap loads, rect keeps what the superclass set. Otherwise it is replaced by the
      // density-scaled bitmap size and then mapped through boundsMatrix.
      super.getBounds(rect, view, flag);
      Bitmap bitmap = this.loadBitmap();
      if (bitmap != null) {
         float width = (float)bitmap.getWidth();
         float widthDensity = PathUtils.getDensity();
         float height = (float)bitmap.getHeight();
         float heightDensity = PathUtils.getDensity();
         rect.set(0.0F, 0.0F, width * widthDensity, height * heightDensity);
         this.boundsMatrix.mapRect(rect);
      }
   }

   public final Bitmap loadBitmap() {
      // A value callback bitmap wins. A null value falls through to the asset lookup.
      if (this.bitmapAnimation != null) {
         Bitmap animated = (Bitmap)this.bitmapAnimation.getValue();
         if (animated != null) {
            return animated;
         }
      }

      String refId = this.layerModel.refId;
      DrawableHost host = this.drawableHost;
      ImageAssetManager manager;
      // With no callback there is no manager, so the precomps branch at the end is used.
      if (host.getCallback() == null) {
         manager = null;
      } else {
         ImageAssetManager current = host.imageAssetManager;
         if (current != null) {
            Drawable.Callback callback = host.getCallback();
            Context viewContext;
            if (callback != null && callback instanceof View) {
               viewContext = ((View)callback).getContext();
            } else {
               viewContext = null;
            }

            Context managerContext = current.context;
            // Drop the cached manager when the host view's context has changed.
            if ((viewContext != null || managerContext != null) && !managerContext.equals(viewContext)) {
               // Clearing the manager here forces it to be rebuilt just below with the current
               // callback.
               host.imageAssetManager = null;
            }
         }

         if (host.imageAssetManager == null) {
            // The new manager is built from the host's callback, its image delegate and the
            // composition's precomps.
            host.imageAssetManager = new ImageAssetManager(host.getCallback(), host.imageAssetDelegate, host.composition.precomps);
         }

         manager = host.imageAssetManager;
      }

      if (manager != null) {
         String folder = manager.imagesFolder;
         // An unknown refId yields null, so nothing is drawn for this layer.
         ThumbnailInfo asset = manager.imageAssets.get(refId);
         if (asset != null) {
            // An already decoded thumbnail is returned without decoding again.
            Bitmap bitmap = asset.thumbnail;
            if (bitmap != null) {
               return bitmap;
            } else {
               String fileName = asset.key;
               BitmapFactory.Options options = new BitmapFactory.Options();
               options.inScaled = true;
               // Marks the encoded image as having a 160 dpi baseline density for BitmapFactory.
               options.inDensity = 160;
               // A data URL needs "base64," after its first character. Everything after the first
               // comma is decoded as the payload.
               if (fileName.startsWith("data:") && fileName.indexOf("base64,") > 0) {
                  byte[] data;
                  try {
                     data = Base64.decode(fileName.substring(fileName.indexOf(',') + 1), 0);
                  } catch (IllegalArgumentException e) {
                     OnceLog.logOnceWithError("data URL did not have correct base64 format.", e);
                     // Malformed base64 is logged once and yields null instead of throwing.
                     return null;
                  }

                  Bitmap decoded = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                  // The asset is looked up again by refId under ImageAssetManager.LOCK. Whatever
                  // decodeByteArray returned is stored as its thumbnail.
                  synchronized(ImageAssetManager.LOCK) {
                     manager.imageAssets.get(refId).thumbnail = decoded;
                     return decoded;
                  }
               } else {
                  InputStream stream;
                  try {
                     // An empty images folder throws IllegalStateException. It is not caught by
                     // the IOException handler, so it reaches the caller.
                     if (TextUtils.isEmpty(folder)) {
                        throw new IllegalStateException("You must set an images folder before loading an image. Set it with LottieComposition#setImagesFolder or LottieDrawable#setImagesFolder");
                     }

                     // The path is the folder and file name joined with no separator, so the
                     // folder must end with its own separator, e.g. "images/" + "img.png".
                     stream = manager.context.getAssets().open(folder + fileName);
                  } catch (IOException e) {
                     OnceLog.logOnceWithError("Unable to open asset.", e);
                     return null;
                  }

                  Bitmap decoded;
                  try {
                     decoded = BitmapFactory.decodeStream(stream, (Rect)null, options);
                  } catch (IllegalArgumentException e) {
                     OnceLog.logOnceWithError("Unable to decode image.", e);
                     return null;
                  } finally {
                     // The stream is closed whether decoding succeeds or fails. Errors from close
                     // are ignored.
                     try {
                        stream.close();
                     } catch (IOException ignored) {
                     }
                  }

                  if (decoded == null) {
                     return null;
                  }

                  int width = asset.width;
                  int height = asset.height;
                  Object measureLocal = PathUtils.measureLocal;
                  // A decoded image that differs from the asset's declared size is resized and the
                  // original is recycled. For example, a 200x100 decode with a 100x50 asset yields
                  // a 100x50 bitmap.
                  if (decoded.getWidth() != width || decoded.getHeight() != height) {
                     Bitmap scaled = Bitmap.createScaledBitmap(decoded, width, height, true);
                     decoded.recycle();
                     decoded = scaled;
                  }

                  manager.putBitmap(refId, decoded);
                  return decoded;
               }
            }
         } else {
            return null;
         }
      } else {
         ThumbnailInfo asset;
         if (host.composition == null) {
            asset = null;
         } else {
            // The fallback reads precomps by refId. It yields null when there is no composition or
            // no entry.
            asset = (ThumbnailInfo)host.composition.precomps.get(refId);
         }

         return asset != null ? asset.thumbnail : null;
      }
   }

   @Override
   public final void addValueCallback(Dispatcher prop, Object mEditProgress) {
      super.addValueCallback(prop, mEditProgress);
      // Keys are compared by identity against the PropertyKeys constants. Each new callback
      // replaces the earlier keyframe for that property.
      if (mEditProgress == PropertyKeys.COLOR_FILTER) {
         this.colorFilterAnimation = new ConstantKeyframe(prop, (Object)null);
         return;
      }

      if (mEditProgress == PropertyKeys.IMAGE) {
         this.bitmapAnimation = new ConstantKeyframe(prop, (Object)null);
      }
   }

   public ImageLayer(DrawableHost drawable, ShapeModel model) {
      super(drawable, model);
      this.srcRect = new Rect();
      this.dstRect = new Rect();
   }
}
