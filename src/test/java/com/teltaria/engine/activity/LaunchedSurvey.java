/*
 * Gives each subclass test a fresh local survey server on a free port and a survey window already
 * running against it. After each test the survey's resources are released before the server stops.
 */
package com.teltaria.engine.activity;

import org.junit.After;
import org.junit.Before;

import java.io.File;

import server.SurveyServer;

/** Tests on the survey window, launched against a server stand-in of their own. */
public abstract class LaunchedSurvey {

    protected SurveyServer server;
    protected SurveyActivity activity;

    @Before
    public void launch() throws Exception {
        server = new SurveyServer(0, new File("stubs/server/surveys.json"));
        server.start();
        activity = SurveyActivityTest.launch(server);
    }

    @After
    public void stopServer() {
        // No timer of this survey runs on into the next test.
        activity.releaseSurveyResources();
        server.stop();
    }
}
