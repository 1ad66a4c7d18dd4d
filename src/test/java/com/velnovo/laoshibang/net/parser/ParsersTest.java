/*
 * Checks how the parsers turn server bodies into RemoteException messages and data objects, and
 * how BaseParser turns HTTP and IO failures into display text. The error cases go through
 * UserParser via the error helper. Real answers come from the local ApiServer, started on a
 * system-chosen port and read over plain HTTP by get, and it is stopped before the final
 * inline-body check.
 */
package com.velnovo.laoshibang.net.parser;

import static org.junit.Assert.*;

import com.mj.ahttp.HTTPException;
import com.velnovo.laoshibang.datastructure.AskDetail;
import com.velnovo.laoshibang.datastructure.RecommendTeacher;
import com.velnovo.laoshibang.datastructure.User;
import com.velnovo.laoshibang.net.RemoteException;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

	/**
	 * Returns the RemoteException message, or null if the body parses; any other exception
	 * propagates and fails the test.
	 */
	private static String error(String body) throws Exception {
		try {
			new UserParser().parse(body);
			return null;
		} catch (RemoteException e) {
			return e.getMessage();
		}
	}

	@Test
	public void classifiesErrors() throws Exception {
		// An empty body has its own message, and a plain-text body is returned as is. A JSON body
		// without status wraps the raw body in the internal-error text, while status plus message
		// yields the message. The body "status" gets the JSON-error wrapping, so it takes a
		// different branch from other plain text.
		assertEquals("接口空数据", error(""));
		assertEquals("升级中", error("升级中"));
		assertEquals("服务器内部错误[{\"error\":1}]", error("{\"error\":1}"));
		assertEquals("无权限", error("{\"status\":403,\"message\":\"无权限\"}"));
		assertEquals("返回json数据错误：[status]", error("status"));
		// For HTTP errors, a JSON body with a message gives the message, a JSON body without one
		// gives the raw body, and non-JSON gives the body; an IOException gives its own message.
		assertEquals("内容为空", BaseParser.parseHTTPException(new HTTPException(400, "{\"status\":400,\"message\":\"内容为空\"}")));
		assertEquals("{\"status\":500}", BaseParser.parseHTTPException(new HTTPException(500, "{\"status\":500}")));
		assertEquals("Bad Gateway", BaseParser.parseHTTPException(new HTTPException(502, "Bad Gateway")));
		assertEquals("断网", BaseParser.parseHTTPException(new IOException("断网")));
	}

	@Test
	public void parsesServerAnswers() throws Exception {
		// Port 0 lets the system choose a free port; start returns the one actually bound.
		String base = "http://127.0.0.1:" + ApiServer.start(0);
		try {
			AskDetail a = new AskDetailsParser().parse(get(base + "/question/5001"));
			// The submitted time is in milliseconds, so dividing by 1000 gives the 1433150000
			// seconds the server sent.
			assertEquals("小明 初二 初中 数学 1433150000 wanglaoshi 王老师 true", a.getUserLabelName() + " " + a.getGrade() + " "
					+ a.getSchoolLevel() + " " + a.getSubject() + " " + a.getSubmittedTime() / 1000 + " "
					+ a.getUserName_teacher() + " " + a.getUserLabelName_teacher() + " " + a.isAnyAnswer());
			a = new AskDetailsParser().parse(get(base + "/question/5002"));
			// The double space is the empty school level of an unanswered question.
			assertEquals("高一  false", a.getGrade() + " " + a.getSchoolLevel() + " " + a.isAnyAnswer());
			// An empty data object still parses, with no answer, instead of throwing.
			assertFalse(new AskDetailsParser().parse("{\"status\":0,\"data\":{}}").isAnyAnswer());
			TeacherRecommendParser p = new TeacherRecommendParser("2002");
			List<RecommendTeacher> list = p.parse(get(base + "/teachers?page=1&rows=10"));
			// total keeps the server's count of 3 while the returned list holds 2, and entry 1 is
			// the teacher with id 2003.
			assertEquals(3, p.total);
			assertEquals(2, list.size());
			RecommendTeacher t = list.get(1);
			assertEquals("2003 zhanglaoshi 张老师 4 0 北京第二实验小学 小学语文 false 4.2", t.getId() + " " + t.getName() + " "
					+ t.getNickName() + " " + t.getPresence() + " " + t.getQueueSize() + " " + t.getSchool() + " "
					+ t.getProfessional() + " " + t.isAttent() + " " + t.getRating());
		} finally {
			ApiServer.stop();
		}
		// With a null constructor argument and only id plus nested presence given, the missing
		// rating and total come out as 0.0 and 0.
		TeacherRecommendParser p = new TeacherRecommendParser(null);
		List<RecommendTeacher> list = p.parse("{\"status\":0,\"data\":[{\"id\":\"9\",\"user\":{\"userStatus\":{\"presence\":{\"value\":1}}}}]}");
		assertEquals("9 0.0 0", list.get(0).getId() + " " + list.get(0).getRating() + " " + p.total);
	}

	private static String get(String url) throws Exception {
		// The "\\A" delimiter makes next() return the whole stream as one token; an empty body
		// would throw NoSuchElementException.
		return new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
	}

	@Test
	public void userOptionalFields() throws Exception {
		User u = new UserParser().parse("{\"status\":0,\"data\":{\"id\":\"7\",\"grade\":{\"name\":\"初二\",\"type\":\"Junior\"},"
				+ "\"user\":{\"username\":\"xiaoming\",\"nickName\":\"小明\",\"birthday\":5}}}");
		// Absent optional fields read as null, and the numeric birthday 5 comes through unchanged.
		assertEquals("7 xiaoming 小明 null null 初二 Junior null 5", u.getId() + " " + u.getUsername() + " " + u.getNickName()
				+ " " + u.getLableName() + " " + u.getRealName() + " " + u.getGrade() + " " + u.getGradeType() + " "
				+ u.getAddress() + " " + u.getBirthday());
		try {
			// Data lacking the required fields fails with JSONException, not RemoteException.
			new UserParser().parse("{\"status\":0,\"data\":{}}");
			fail();
		} catch (JSONException expected) {
		}
	}
}
