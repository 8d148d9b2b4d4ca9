package soldevo;

public class EventReporter {

    private static final EventReporter INSTANCE = new EventReporter();

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public void report(String event, int value, String label, Object extra) {
        StatManager.getInstance().report(event, value, label, extra);
    }
}
