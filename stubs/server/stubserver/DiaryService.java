package stubserver;

/**
 * Stand-in for the work diary, expense and audit SOAP service.
 */
public class DiaryService {

    public DiaryService(StubServer s) {
    }
}
