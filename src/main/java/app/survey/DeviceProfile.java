/*
 * Wraps a device-profile result from the server as a Group, passing its error message, device
 * name, registration flag and company identifier straight through. Survey references are wrapped
 * as Interval objects once, at construction. The span list starts empty and nothing here fills it.
 */
package app.survey;

import com.teltaria.engine.net.service.model.json.WebV5JsonDevice.Json_WebV5_GetDeviceProfileResult;

import java.util.ArrayList;
import java.util.List;

import app.json.Group;
import app.json.Interval;
import app.json.TimeSpan;

public class DeviceProfile implements Group {
    private Json_WebV5_GetDeviceProfileResult result;
    private List<Interval> surveys;
    private List<TimeSpan> pendingItems;

    public DeviceProfile(Json_WebV5_GetDeviceProfileResult result) {
        this.result = result;
        // A demo profile ignores result.Surveys entirely, so getSurveys returns an empty list for
        // it.
        if (result.IsDemoSurvey) {
            surveys = new ArrayList<>();
        } else {
            surveys = SurveyRef.wrapAll(result.Surveys);
        }
        // getSpans hands out this same mutable list, so anything a caller adds is seen by every
        // later getSpans call.
        pendingItems = new ArrayList<>();
    }

    //Group interface ******************************************************************************

    @Override
    public String getErrorMessage() {
        return result.ErrorMessage;
    }
    @Override
    public String getDeviceName() {
        return result.DeviceName;
    }
    @Override
    public boolean isRegistered(){
        return result.DeviceIsRegistered;
    }
    @Override
    public String getCompanyIdentifier() {
        return result.CompanyIdentifier;
    }
    @Override
    public List<Interval> getSurveys() {
        return surveys;
    }
    @Override
    public List<TimeSpan> getSpans()
    {
        return pendingItems;
    }
}
