/*
 * Presents a survey select list as Tags. The id, version and name are read from the wrapped object
 * on each call, while the item names are copied once, at construction, in item order. wrapAll
 * wraps a whole list of select lists and returns an empty list for null input.
 */
package app.survey;

import com.teltaria.engine.net.service.model.json.WebV5JsonSurvey.Json_WebV5_SelectList;
import com.teltaria.engine.net.service.model.json.WebV5JsonSurvey.Json_WebV5_SelectListItem;

import java.util.ArrayList;
import java.util.List;

import app.json.Tags;

public class SelectList implements Tags {
    private Json_WebV5_SelectList selectList;
    private List<String> names;

    public SelectList(Json_WebV5_SelectList selectList) {
        this.selectList = selectList;
        names = new ArrayList<>();
        // Items must not be null; a null Items list makes this for-each throw
        // NullPointerException.
        for (Json_WebV5_SelectListItem item : this.selectList.Items) {
            names.add(item.Name);
        }
    }
    protected static List<Tags> wrapAll(List<Json_WebV5_SelectList> selectLists) {
        List<Tags> nodes;
        nodes = new ArrayList<>();
        // Null input gives an empty list rather than null, so callers can iterate the result
        // without a check.
        if (selectLists == null) {
            return nodes;
        }
        for (Json_WebV5_SelectList selectList : selectLists) {
            nodes.add(new SelectList(selectList));
        }
        return nodes;
    }

    //Tags interface *******************************************************************************
    @Override
    public long getId() {
        return selectList.Id;
    }
    @Override
    public long getVersion() {
        return selectList.Version;
    }
    @Override
    public String getName() {
        return selectList.Name;
    }
    @Override
    public List<String> getValues() {
        // This is the snapshot taken at construction, so later changes to Items are not reflected
        // here.
        return names;
    }
}
