/*
 * Holds the token from a login reply and includes it in toString.
 */
package alvoVan.max.response;

final class LoginResponseParm {

    public String token;

    @Override
    public final String toString() {
        return "Parm [token=" + token + "]";
    }
}
