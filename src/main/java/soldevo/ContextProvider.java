package soldevo;

public class ContextProvider extends ContextHolder {

    private static final ContextProvider INSTANCE = new ContextProvider();

    public static ContextProvider getInstance() {
        return INSTANCE;
    }
}
