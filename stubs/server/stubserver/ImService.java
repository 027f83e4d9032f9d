package stubserver;

/**
 * Stand-in for the IM server's SOAP methods and message routing.
 */
public class ImService {

    public ImService(StubServer s) {
    }
}
