// Stand-in for the maker's plugin code that the real app downloads as a dex and loads at run time.
// No dex is downloaded in this build, so it is never ready and there is no loader.
package soldevo;

public class DexManager {
    private static final DexManager INSTANCE = new DexManager();

    public static DexManager getInstance() {
        return INSTANCE;
    }

    public boolean isDexReady() {
        return false;
    }

    public ClassLoader getDexLoader() {
        return null;
    }
}
