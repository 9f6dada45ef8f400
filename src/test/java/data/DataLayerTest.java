/*
 * One round trip through the data layer. It saves session 42 with a gps element, a MaxAnswers
 * attribute of "1" and an AutoUploadAfterQty setting of "5", then makes the session active. It
 * then reads each value back through the query helpers, where the stored strings come back as
 * ints. A result and its response are saved last, and the test checks that repeated saves leave a
 * single row of each.
 */
package data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.ElementAttribute;
import app.model.ElementResponse;
import app.model.LocationResult;
import app.model.SurveyElement;
import app.model.SurveySession;
import app.model.SurveySetting;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    @Test
    public void surveyAndResultAreSavedAndReadBack() throws Throwable {
        Context context = RuntimeEnvironment.getApplication();
        SurveySession session = new SurveySession();
        session.setStartTime(42);
        session.setOwnerName("Survey");
        Database.save(context, session);
        SurveyElement element = new SurveyElement(session);
        element.setTypeName("gps");
        Database.save(context, element);
        ElementAttribute attribute = new ElementAttribute(element);
        attribute.setValue("MaxAnswers");
        attribute.setRawValue("1");
        Database.save(context, attribute);
        Database.save(context, new SurveySetting(session, null, SurveySetting.SettingKey.AutoUploadAfterQty, "5"));
        // Activation goes by start time, so getCurrentSession must find this session through the
        // value 42.
        SurveyInfo.setActiveStartTime(context, 42);

        assertEquals(session, SurveyInfo.getCurrentSession(context));
        assertEquals(1, SurveyQueries.countElements(context, session, SurveyElement.ElementType.Gps));
        assertEquals(1, AttributeFactory.createAttribute(context, element, ElementAttribute.AttributeKey.MaxAnswers).asInt(0));
        assertEquals(5, SettingsLoader.loadSetting(context, session, SurveySetting.SettingKey.AutoUploadAfterQty).asInt(0));

        LocationResult result = Database.save(context, new LocationResult(session, "key"));
        ElementResponse response = new ElementResponse(result, element);
        // The same response is saved twice, once incomplete and once complete. findForResult
        // returning exactly one element shows that the second save updates the row instead of
        // adding another.
        ResponseStore.saveResponse(context, response);
        response.setComplete(true);
        ResponseStore.saveResponse(context, response);

        // The result is saved again after being marked complete; getLocations is then expected to
        // return just this result.
        result.setComplete(true);
        Database.save(context, result);
        assertArrayEquals(new LocationResult[] {result}, LocationRepository.getLocations(context, session, 50, true));
        assertArrayEquals(new ElementResponse[] {response}, ResponseStore.findForResult(context, result));
    }
}
