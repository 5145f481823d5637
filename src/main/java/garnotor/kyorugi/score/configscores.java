package garnotor.kyorugi.score;

/** Module with no members: nothing in the app calls one. */
public class configscores {
}
