/*
 * Reads every stored Response as a baseline through Database.find, with no selection or order, and
 * returns the list Database gives.
 */
package repository;

import android.content.Context;

import java.util.List;

import app.error.dialog.ErrorDialogs.AppException;
import app.model.Response;
import data.Database;

/**
 * Stored baselines. Saving goes through data.Database.save.
 */
public class BaselineRepository {

    public static List<Response> getBaselines(Context context) throws AppException {
        return Database.find(context, Response.class, null, null, null);
    }
}
