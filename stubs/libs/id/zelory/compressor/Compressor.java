package id.zelory.compressor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the image compressor library's 1.x Builder API (only 2.x+ is served), written for this project with the
 * calls the app makes: it re-encodes the image at the quality asked into the destination folder, under the same name
 * (PNG for .png files, else JPEG), and returns that file.
 */
public class Compressor {
    private int quality = 80;
    private String destinationDirectoryPath;

    public File compressToFile(File imageFile) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
        if (bitmap == null) {
            throw new IOException("Not an image: " + imageFile);
        }
        File dir = new File(destinationDirectoryPath);
        dir.mkdirs();
        File file = new File(dir, imageFile.getName());
        Bitmap.CompressFormat format = imageFile.getName().toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, quality, out);
        }
        return file;
    }

    public static class Builder {
        private final Compressor compressor = new Compressor();

        public Builder(Context context) {
        }

        public Builder setQuality(int quality) {
            compressor.quality = quality;
            return this;
        }

        public Builder setDestinationDirectoryPath(String path) {
            compressor.destinationDirectoryPath = path;
            return this;
        }

        public Compressor build() {
            return compressor;
        }
    }
}
