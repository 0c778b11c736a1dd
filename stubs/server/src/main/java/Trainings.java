// The stand-in for the app's backend, which cannot be had: the trainings endpoints, on the state in Server.
public class Trainings {
    public static void register() throws Exception {
    }
}
