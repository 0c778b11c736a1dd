// The stand-in for the app's backend, which cannot be had: the jobs endpoints, on the state in Server.
public class Jobs {
    public static void register() throws Exception {
    }
}
