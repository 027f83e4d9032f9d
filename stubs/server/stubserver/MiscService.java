package stubserver;

/**
 * Stand-in for the trip plan, zero report and attendance SOAP services.
 */
public class MiscService {

    public MiscService(StubServer s) {
    }
}
