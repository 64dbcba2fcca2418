/*
 * Turns an image file path into an HTTP request body holding a Base64 PNG for an avatar update.
 * The id goes to the base event, and buildRequestBody does all of the work each time it is called.
 */
package net.bratelor.api.parent.events;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

import net.bratelor.api.bus.events.GenericEvent;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class AvatarUpdateEvent extends GenericEvent {

    private final String filePath;

    public AvatarUpdateEvent(long id, String filePath) {
        super(id);
        this.filePath = filePath;
    }

    public RequestBody buildRequestBody() {
        Bitmap bitmap;
        // decodeFile returns null for a file it cannot read or decode, so an empty path and an
        // unreadable file both fall through to the null result.
        if (!TextUtils.isEmpty(filePath) && (bitmap = BitmapFactory.decodeFile(filePath)) != null) {
            // Only the width is checked, and a wide image is forced to 500x500. A 1000x600 image
            // loses its aspect ratio, while a 400x900 image is kept at full size.
            if (bitmap.getWidth() > 500) {
                bitmap = Bitmap.createScaledBitmap(bitmap, 500, 500, false);
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] imageBytes = baos.toByteArray();

            // NO_WRAP keeps the Base64 text on one line. The body is this text labelled image/png,
            // not raw PNG bytes.
            String imageString = Base64.encodeToString(imageBytes, Base64.NO_WRAP);
            return RequestBody.create(MediaType.parse("image/png"), imageString);
        }
        return null;
    }
}
