package stubserver;

/**
 * Stand-in for the OA mail, schedule, net disk, favourites, web info and alert V6 methods.
 */
public class MailService {

    public MailService(StubServer s) {
    }
}
