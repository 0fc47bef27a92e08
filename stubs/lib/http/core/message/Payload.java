// Stand-in for an HTTP library message payload type; only its name is used.
package lib.http.core.message;

public interface Payload {
}
