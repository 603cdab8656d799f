package observer;

/**
 * A screen that runs the engine's launch-time tasks (launch prompts, update check, push
 * registration) once it is shown.
 */
public interface HiddenObserver {
    void checkAndLaunchApp();
}
