// Stand-in for the remote-resource service: nothing is fetched; files live under the app's files folder.
package app.ui;

import java.io.File;

import com.op.max.booster.at.App;

public class ResourceManager {

    private static final ResourceManager instance = new ResourceManager();
    private final FileStore fileStore = new FileStore();

    public static ResourceManager getInstance() {
        return instance;
    }

    public void preload(String name) {
        StatsLogger.log("resource_preload", name);
    }

    /** Whether the launcher was used recently; with no server to say otherwise, it was. */
    public boolean isRecentLauncher() {
        return true;
    }

    public FileStore getFileStore() {
        return fileStore;
    }

    public static class FileStore {
        public String getFilePath(String name) {
            return new File(App.getContext().getFilesDir(), name).getPath();
        }
    }
}
