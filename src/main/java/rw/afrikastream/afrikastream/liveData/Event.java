package rw.afrikastream.afrikastream.liveData;

/**
 * Data sent once through a LiveData: the first reader takes the content, later reads (for
 * example after a configuration change) see it handled. Also known as
 * bisonabiso.internal.events.Event.
 */
public class Event<T> {

    private final T content;

    private boolean hasBeenHandled = false;

    public Event(T content) {
        this.content = content;
    }

    /**
     * The content the first time it is asked for, null from then on.
     */
    public T getContentIfNotHandled() {
        if (hasBeenHandled) {
            return null;
        }
        hasBeenHandled = true;
        return content;
    }

    /**
     * The content, whether or not it has been handled.
     */
    public T peekContent() {
        return content;
    }
}
