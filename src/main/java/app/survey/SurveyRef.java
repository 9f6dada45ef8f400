package app.survey;

import com.teltaria.engine.net.service.model.json.WebV5JsonDevice.Json_WebV5_SurveyRef;

import java.util.ArrayList;
import java.util.List;

import app.json.Interval;

/**
 * Exposes a survey reference as an Interval: the id is the survey Id and the version is its
 * Version.
 */
public class SurveyRef implements Interval {
    private Json_WebV5_SurveyRef ref;

    public SurveyRef(Json_WebV5_SurveyRef ref) {
        this.ref = ref;
    }
    /**
     * A null list gives an empty list, never null. Order follows the input.
     */
    protected static List<Interval> wrapAll(List<Json_WebV5_SurveyRef> refs) {
        List<Interval> intervals;
        intervals = new ArrayList<>();
        if (refs == null) {
            return intervals;
        }
        for (Json_WebV5_SurveyRef ref : refs) {
            intervals.add(new SurveyRef(ref));
        }
        return intervals;
    }

    //Interval interface ***************************************************************************

    @Override
    public long getId() {
        return ref.Id;
    }
    @Override
    public long getVersion() {
        return ref.Version;
    }
}
