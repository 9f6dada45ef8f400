/*
 * Performs JSON GET and POST calls through a NetworkClient and maps the reply body to a
 * caller-given class with Gson. get, post and postFile share one flow: reject a null client and
 * build the URL as host + "/" + path. Each then calls the client with a JSON accept type, fails on
 * an empty response, parses the reader, closes it and deletes the response. post serialises an
 * object to a string body first. postFile sends the temp file of a sealed ObjectWriter, so that
 * writer's open and finish must already have run.
 */
package app.json;

import app.error.dialog.ErrorDialogs.AppException;
import app.error.dialog.ErrorDialogs.ErrorType;
import app.error.dialog.Logger;
import network.NetworkClient;
import network.NetworkResponse;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

public  class JsonRequests {

    /**
     * Builds a new Gson per call. Returns null when the reader is already at end of input and
     * throws JsonSyntaxException on malformed JSON.
     */
    public static <T> T fromJson(Reader reader, Class<T> tClass)
    {
        return new GsonBuilder().create().fromJson(reader, tClass);
    }

    /**
     * A null argument serialises to the text null with a default Gson.
     */
    public static String toJson(Object o)
    {
        return new GsonBuilder().create().toJson(o);
    }

    public static <T> T get(NetworkClient networkClient, String host, String path, Class<T> tClass, NetworkClient.Canceller canceller)
            throws AppException
    {
        // Checked before any URL is built or request made, so nothing is sent without a client.
        if (networkClient == null)
        {
            throw new AppException(ErrorType.NETWORKCONNECTIONERROR, new NullPointerException());
        }
        // Example: host "h" and path "p/q" give "h/p/q"; a host ending in a slash would yield a
        // double slash.
        String requestUrl = host +  "/" + path;

        NetworkResponse response;
        try
        {
            response = networkClient.getTyped(requestUrl, NetworkClient.AcceptType.APPLICATION_JSON, 3, canceller);
        }
        catch (AppException e)
        {
            // Logs and rethrows the same exception, so the caller still sees the client's own
            // error type.
            Logger.error(JsonRequests.class, "Failure performing get");
            throw e;
        }

        if (!response.hasContent())
        {
            Logger.error(JsonRequests.class, "Response from network connection has no content");
            // The response is deleted on the empty, syntax-error and success paths before the
            // method leaves.
            response.delete();
            throw new AppException(ErrorType.NETWORKCOMMUNICATIONERROR, new Exception("Response is empty"));
        }

        InputStreamReader reader = response.getReader();

        T object;

        try
        {
            object =  fromJson(reader, tClass);
        }
        catch (JsonSyntaxException e)
        {
            response.delete();
            // Malformed JSON becomes a communication error carrying the parse exception as its
            // cause.
            throw new AppException(ErrorType.NETWORKCOMMUNICATIONERROR, e);
        }

        try
        {
            // A close failure is only logged; the object is already parsed, so the call still
            // returns it.
            reader.close();
        }
        catch (IOException e)
        {
            Logger.exception(JsonRequests.class, e);
        }

        response.delete();

        // May be null when the body parsed to nothing; get does not check for that.
        return object;
    }

    public static <T> T post(NetworkClient networkClient, String host, String path, Object data, Class<T> tClass, NetworkClient.Canceller canceller)
            throws AppException
    {
        if (networkClient == null)
        {
            throw new AppException(ErrorType.NETWORKCONNECTIONERROR, new NullPointerException());
        }

        String json = null;
        try
        {
            // Serialisation problems are mapped to a communication error before any network call.
            json = toJson(data);
        }
        catch (JsonIOException e)
        {
            throw new AppException(ErrorType.NETWORKCOMMUNICATIONERROR, e);
        }

        // Logs the full request body at debug level.
        Logger.debug(JsonRequests.class, json);

        String requestUrl = host +  "/" + path;

        NetworkResponse response;
        try
        {
            response = networkClient.postText(requestUrl, json, NetworkClient.AcceptType.APPLICATION_JSON, 3, canceller);
        }
        catch (AppException e)
        {
            Logger.error(JsonRequests.class, "Failure performing post");
            throw e;
        }

        if (!response.hasContent())
        {
            response.delete();
            Logger.error(JsonRequests.class, "Response from network connection has no content");
            throw new AppException(ErrorType.NETWORKCOMMUNICATIONERROR, new Exception("Response is empty"));
        }

        InputStreamReader reader = response.getReader();

        T object;

        try
        {
            object =  fromJson(reader, tClass);
        }
        catch (JsonSyntaxException e)
        {
            response.delete();
            throw new AppException(ErrorType.NETWORKCOMMUNICATIONERROR, e);
        }

        try
        {
            reader.close();
        }
        catch (IOException e)
        {
            Logger.exception(JsonRequests.class, e);
        }

        response.delete();

        // Only post turns a null parse result into an error; get and postFile return the null.
        if (object == null)
            throw new AppException(ErrorType.NETWORKCOMMUNICATIONERROR, new Exception("Returned object is null. 404."));

        return object;
    }

    public static <T> T postFile(NetworkClient networkClient, String host, String path, ObjectWriter objectWriter, Class<T> tClass, NetworkClient.Canceller canceller)
            throws AppException
    {
        if (networkClient == null)
        {
            throw new AppException(ErrorType.NETWORKCONNECTIONERROR, new NullPointerException());
        }

        // The writer must be finished before its file can be sent
        if (objectWriter == null || !objectWriter.isSealed())
            throw new AppException(ErrorType.NETWORKCONNECTIONERROR,
                    "Object writer is not sealed for transmission");

        // isSealed held, so a temp file exists and its writer has been finished.
        File jsonFile = objectWriter.getFile();

        String requestUrl = host +  "/" + path;

        NetworkResponse response;
        try
        {
            // JsonRequests never deletes this file; ObjectWriter.deleteTempFile does.
            response = networkClient.postFile(requestUrl, jsonFile, NetworkClient.AcceptType.APPLICATION_JSON, 3, canceller);
        }
        catch (AppException e)
        {
            Logger.error(JsonRequests.class, "Failure performing post");
            throw e;
        }

        if (!response.hasContent())
        {
            response.delete();
            Logger.error(JsonRequests.class, "Response from network connection has no content");
            throw new AppException(ErrorType.NETWORKCOMMUNICATIONERROR, new Exception("Response is empty"));
        }

        InputStreamReader reader = response.getReader();

        T object;

        try
        {
            object = fromJson(reader, tClass);
        }
        catch (JsonSyntaxException e)
        {
            response.delete();
            throw new AppException(ErrorType.NETWORKCOMMUNICATIONERROR, e);
        }

        try
        {
            reader.close();
        }
        catch (IOException e)
        {
            Logger.exception(JsonRequests.class, e);
        }

        response.delete();

        // Returns null when the reply parsed to nothing, as get does.
        return object;
    }
}
