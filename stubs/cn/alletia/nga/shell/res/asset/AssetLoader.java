/** Stand-in for the ad shell's AssetLoader: a small working replacement; not the real SDK. */
package cn.alletia.nga.shell.res.asset;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import cn.alletia.nga.shell.version.FilePath;

public class AssetLoader {

    public static InputStream open(Context context, FilePath path) throws IOException {
        return context.getAssets().open(path.getPath());
    }
}
