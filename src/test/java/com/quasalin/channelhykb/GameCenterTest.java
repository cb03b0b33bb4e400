/*
 * Exercises the HYKB GameCenter through BaseGameCenter. The test creates it by class name as App
 * would, then calls Init and Login on a real activity and records each callback answer as
 * "code:msg". resetCenters runs before and after, so the singleton chosen here does not leak into
 * other tests.
 */
package com.quasalin.channelhykb;

import static org.junit.Assert.*;

import android.app.Activity;

import com.quasalin.TestSupport;
import com.quasalin.service.BaseGameCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The HYKB channel, chosen by game_center_cls and created as App creates it. */
@RunWith(RobolectricTestRunner.class)
public class GameCenterTest {
    private final List<String> answers = new ArrayList<>();
    private BaseGameCenter games;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetCenters();
        BaseGameCenter.Init(RuntimeEnvironment.getApplication(), GameCenter.class.getName());
        games = BaseGameCenter.getInstance();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.resetCenters();
    }

    private void answer(int code, String msg) {
        answers.add(code + ":" + msg);
    }

    @Test
    public void initAnswersOnceAndLoginAnswersTheSignedInUser() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        games.Init(activity, "", this::answer);
        // The second Init adds nothing to answers, so initialising again answers only once.
        games.Init(activity, "", this::answer);
        games.Login(activity, "", this::answer);
        assertFalse(games.HasExitGame(activity));
        // Code 1 is the success answer. The login answer carries the guest user's JSON.
        assertEquals(List.of("1:初始化成功",
                "1:{\"userId\":\"guest_YOUR_GAME_ID\",\"userName\":\"游客\",\"ylUid\":\"\",\"token\":\"token_YOUR_GAME_ID\"}"), answers);

        answers.clear();
        activity.finish();
        games.Login(activity, "", this::answer);
        assertEquals(List.of("2:{\"errMsg\":\"初始化失败:code\\u003d-2,msg\\u003dactivity is finishing\"}"), answers);
    }
}
