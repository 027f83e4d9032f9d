package stubserver;

/**
 * Stand-in for the OA to-do (workflow) V6 methods, attachments and uploads.
 */
public class TodoService {

    public TodoService(StubServer s) {
    }
}
