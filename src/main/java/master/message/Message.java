package master.message;

import java.io.Serializable;

/**
 * What a pod sends its master: a ready event or a processing result.
 */
public class Message implements Serializable {
    public enum Type { READY, RESULT }

    private final Type type;
    private final Serializable content;

    public Message(Type type, Serializable content) {
        this.type = type;
        this.content = content;
    }

    public Type getType() {
        return type;
    }

    public Serializable getContent() {
        return content;
    }

    @Override
    public String toString() {
        return type + " " + content;
    }
}
