package stubserver;

/**
 * Stand-in for the framework's update file, apk and platform feedback/error-log operations.
 */
public class FrameService {

    public FrameService(StubServer s) {
    }
}
