package com.teltaria.engine.surveyscreen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltaria.engine.widget.ranking.RankingDragLayout;
import com.teltaria.engine.widget.ranking.RankingItemView;
import com.teltaria.engine.widget.ranking.RankingListView;

import app.error.dialog.ErrorDialogs;
import app.error.dialog.LayoutResources;
import app.error.dialog.ResourceIds;
import app.model.AttachmentRecord;
import app.model.ElementAttribute;
import app.model.ElementResponse;
import app.model.Option;
import app.model.SurveyElement;
import core.SurveyErrors;
import data.Database;
import data.ResponseStore;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen answered by dragging the element's options into order. The response holds one text
 * record per option, in the ranked order.
 */
@SuppressLint("ViewConstructor")
public class RankingScreenView extends InformationScreenView {

    private final RankingDragLayout dragLayout;
    private final RankingListView list;

    public RankingScreenView(Context context, SurveyElement element, SurveyHost host) {
        super(context, element, host);
        // The options are the items of the element's select list, or else its answers.
        ElementAttribute selectList = getAttribute(ElementAttribute.AttributeKey.SelectListId);
        List<String> options = new ArrayList<>();
        try {
            if (selectList != null) {
                for (Option item : Database.find(context, Option.class, "sessionId = ?", "remoteId", null, selectList.getRawValue())) {
                    options.add(item.getTitle());
                }
            } else {
                for (SurveyElement answer : Database.find(context, SurveyElement.class, "previousId = ?", "parentId", null, String.valueOf(element.getParentId()))) {
                    options.add(answer.getTitle());
                }
            }
        } catch (ErrorDialogs.AppException e) {
            throw new SurveyErrors.AppException(ErrorDialogs.ErrorType.SURVEYSCREENLOADERROR, e.getException());
        }
        dragLayout = (RankingDragLayout) inflate(context, LayoutResources.rankingScreen, null);
        list = (RankingListView) dragLayout.findViewById(ResourceIds.rankingList);
        for (String option : options) {
            RankingItemView item = new RankingItemView(context);
            item.setText(option);
            list.addView(item, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        getContentFrame().addView(dragLayout);
    }

    @Override
    protected void onAttachScreen() {
        dragLayout.setRankingScrollView(getMainScrollView());
    }

    @Override
    protected void onLoadResultData() {
        ElementResponse result = getOrCreateResult(true);
        try {
            ResponseStore.saveResponse(getContext(), result);
            Database.delete(getContext(), AttachmentRecord.class, "attachmentId = ?", String.valueOf(result.getSurveyId()));
            for (int i = 0; i < list.getChildCount(); i++) {
                AttachmentRecord record = new AttachmentRecord(result);
                record.setFilePath(((TextView) list.getChildAt(i)).getText().toString());
                Database.save(getContext(), record);
            }
        } catch (ErrorDialogs.AppException e) {
            throw new SurveyErrors.AppException(ErrorDialogs.ErrorType.SURVEYTECHNICALERROR, e.getException());
        }
    }
}
