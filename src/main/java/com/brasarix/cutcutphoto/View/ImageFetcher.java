package com.brasarix.cutcutphoto.View;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the images under external storage, one AlbumFolder per folder that holds any, named after the folder. A file
 * counts as an image when its header decodes as one, whatever its name.
 */
public class ImageFetcher {

    public ArrayList<AlbumFolder> getAllImage(Context context) {
        ArrayList<AlbumFolder> arrayList = new ArrayList<>();
        scan(Environment.getExternalStorageDirectory(), arrayList);
        return arrayList;
    }

    private void scan(File dir, ArrayList<AlbumFolder> arrayList) {
        File[] listFiles = dir.listFiles();
        if (listFiles == null) {
            return;
        }
        Arrays.sort(listFiles);
        AlbumFolder albumFolder = new AlbumFolder(dir.getName());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        for (File file : listFiles) {
            if (file.isDirectory()) {
                if (!file.getName().startsWith(".")) {
                    scan(file, arrayList);
                }
            } else {
                options.outMimeType = null;
                BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                if (options.outMimeType != null) {
                    albumFolder.getAlbumFiles().add(new AlbumFile(file.getAbsolutePath()));
                }
            }
        }
        if (albumFolder.getAlbumFiles().size() > 0) {
            arrayList.add(albumFolder);
        }
    }
}
