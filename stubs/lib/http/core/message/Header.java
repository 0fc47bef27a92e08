// Stand-in for an HTTP library header type; only its name is used.
package lib.http.core.message;

public interface Header {
}
