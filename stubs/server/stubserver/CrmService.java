package stubserver;

/**
 * Stand-in for the CRM, car query and bus apply SOAP services.
 */
public class CrmService {

    public CrmService(StubServer s) {
    }
}
