package app.http;

/**
 * The status code and the body of an answered request.
 */
public class HttpResponse
{
    public final int statusCode;
    public final String body;

    /**
     * Stores both values as given; neither is checked here.
     */
    public HttpResponse(int statusCode, String body)
    {
        this.statusCode = statusCode;
        this.body = body;
    }
}
