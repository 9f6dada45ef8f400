/*
 * Data holders for the three survey download calls, each a request class plus a response class
 * whose payload sits in d. GetSurvey returns the survey's settings, select lists and options.
 * GetSurveyFlow returns its screens and the transitions between them. GetSurveyTheme, sent with
 * the same fields as the flow request, returns the theme classes that screens point to by
 * ThemeClassId.
 */
package com.teltaria.engine.net.service.model.json;

import java.util.List;

/**
 * The survey web service's survey methods (survey, flow and theme): requests, and answers under
 * "d". Field names are the service's JSON keys.
 */
public class WebV5JsonSurvey {
    public static class Json_WebV5_GetSurvey {
        public String DeviceIdentifier;
        public String DeviceType;
        public long SurveyId;
    }

    public static class Json_WebV5_GetSurveyResponse {
        public Json_WebV5_GetSurveyResult d;
    }

    /**
     * The timeout counts are plain ints, so they stay 0 when never set; TimeoutIsEnabled says
     * whether they apply.
     */
    public static class Json_WebV5_GetSurveyResult {
        public boolean IsDemoSurvey;
        public long SurveyId;
        public long SurveyVersion;
        public String SurveyName;
        public String Locale;
        public List<Json_WebV5_SelectList> SelectLists;
        public List<Json_WebV5_SurveyOption> SurveyOptions;
        public boolean TimeoutIsEnabled;
        public int TimeoutSeconds;
        public int TimeoutCountdownSeconds;
    }

    public static class Json_WebV5_SurveyOption {
        public String SurveyOptionRefCode;
        public String SurveyOptionValueText;
    }

    public static class Json_WebV5_GetSurveyFlow {
        public String DeviceIdentifier;
        public boolean IsDemoSurvey;
        public long SurveyId;
    }

    public static class Json_WebV5_GetSurveyFlowResponse {
        public Json_WebV5_GetSurveyFlowResult d;
    }

    public static class Json_WebV5_GetSurveyFlowResult {
        public List<Json_WebV5_Screen> Screens;
        public List<Json_WebV5_Transition> Transitions;
    }

    /**
     * Adds no fields, so the theme request sends exactly DeviceIdentifier, IsDemoSurvey and
     * SurveyId, like the flow request.
     */
    public static class Json_WebV5_GetSurveyTheme extends Json_WebV5_GetSurveyFlow {
    }

    public static class Json_WebV5_GetSurveyThemeResponse {
        public Json_WebV5_GetSurveyThemeResult d;
    }

    public static class Json_WebV5_GetSurveyThemeResult {
        public List<Json_WebV5_ThemeClass> ThemeClasses;
    }

    public static class Json_WebV5_ThemeClass {
        public long ThemeClassId;
        public List<Json_WebV5_Element> Elements;
    }

    public static class Json_WebV5_Element {
        public String ElementRefCode;
        public List<Json_WebV5_Attribute> Attributes;
    }

    public static class Json_WebV5_Attribute {
        public String AttributeValue;
    }

    /**
     * ThemeClassId links the screen to a Json_WebV5_ThemeClass, ScreenIdNext and the transitions
     * link it to other screens, and its answers, questions and options arrive as lists.
     */
    public static class Json_WebV5_Screen {
        public long ScreenId;
        public String ScreenText;
        public long ThemeClassId;
        public long ScreenIdNext;
        public String ScreenInstruction;
        public long QuestionNumber;
        public boolean NextScreenIsLinked;
        public String ScreenTypeRefCode;
        public List<Json_WebV5_Answer> Answers;
        public List<Json_WebV5_Question> Questions;
        public List<Json_WebV5_ScreenOption> ScreenOptions;
    }

    public static class Json_WebV5_ScreenOption {
        public String ScreenOptionRefCode;
        public String ScreenOptionValueText;
    }

    /**
     * ScreenIdTo is null where the survey ends.
     */
    public static class Json_WebV5_Transition {
        /**
         * ScreenIdFrom is a primitive because every transition has a start; only the target is
         * boxed, for the end case.
         */
        public long ScreenIdFrom;
        public Long ScreenIdTo;
        public List<Json_WebV5_Node> Nodes;
    }

    public static class Json_WebV5_Node {
        public String NodeTypeRefCode;
        public String NodeValue;
    }

    public static class Json_WebV5_Answer {
        public long AnswerId;
        public String AnswerText;
        public String AnswerImageUrl;
        public long AnswerOrder;
    }

    public static class Json_WebV5_Question {
        public long QuestionId;
        public String QuestionText;
    }

    public static class Json_WebV5_SelectList {
        public long Id;
        public long Version;
        public String Name;
        public List<Json_WebV5_SelectListItem> Items;
    }

    public static class Json_WebV5_SelectListItem {
        public String Name;
    }
}
