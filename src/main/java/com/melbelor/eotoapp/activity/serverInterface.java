/*
 * Static client for the portal's form-based endpoints. Each public method writes the shared static
 * SERVER_URL as DOMAIN_NAME plus an endpoint name. It then builds a URL-encoded form body, usually
 * starting with the user id and password, logs it with the password masked, and hands it to
 * executeHttpRequest. That method POSTs the body to whatever SERVER_URL holds at that moment and
 * parses the reply as one JSON object. So setting the address must come before the request, and
 * every method returns null when the connection, the read or the JSON parse fails.
 */
package com.melbelor.eotoapp.activity;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Arrays;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

public class serverInterface {
/**
 * Shared between the request builders and executeHttpRequest: it holds the address chosen by the
 * most recent call and is read when the connection opens.
 */
private static String SERVER_URL = "";
// The system property eoto.server (scheme, host and port) points every server address at another host.
private static final String DOMAIN_NAME = System.getProperty("eoto.server", "http://www.school-portal.example") + "/eoto-app/page/";



/**
 * Posts the credentials with latitude, longitude and an action value to the login endpoint,
 * returning the parsed reply or null.
 */
public static JSONObject getLoginDetails(String username, String pwd, String latitude, String longitude, String action){
	JSONObject jsonReturn = null;
	SERVER_URL = DOMAIN_NAME + "login_authontication";
	// Every value passes through encode, so a user id such as "a&b" is sent as "a%26b" and cannot
	// split the form into extra fields.
	String strData = "userid=" + encode(username);
	strData = strData + "&password=" + encode(pwd);
	strData = strData + "&lat=" + encode(latitude);
	strData = strData + "&long=" + encode(longitude);
	strData = strData + "&action=" + encode(action);
	// For example, "userid=t1&password=x&lat=1" is logged as "userid=t1&password=***&lat=1".
	Log.d("EOTO Data", maskPassword(strData));
	jsonReturn = serverInterface.executeHttpRequest(strData);
	
	return jsonReturn;	
}

	/**
	 * Like the other sync_* calls below, this sends only the user id and password and returns the
	 * master data as JSON, or null on failure.
	 */
	public static JSONObject getSchoolDetails(String username, String pwd){
	JSONObject jsonReturn = null;
	SERVER_URL = DOMAIN_NAME + "sync_school_master";
	String strData = "userid=" + encode(username);
	strData = strData + "&password=" + encode(pwd);
	Log.d("EOTO getSchoolDetails Data", maskPassword(strData));
	jsonReturn = serverInterface.executeHttpRequest(strData);
	
	return jsonReturn;	
}
public static JSONObject getSubjectDetails(String username, String pwd){
	JSONObject jsonReturn = null;
	SERVER_URL = DOMAIN_NAME + "sync_subject_master";
	String strData = "userid=" + encode(username);
	strData = strData + "&password=" + encode(pwd);
	Log.d("EOTO getSubjectDetails Data", maskPassword(strData));
	jsonReturn = serverInterface.executeHttpRequest(strData);
	
	return jsonReturn;	
}
public static JSONObject getClassDetails(String username, String pwd){
	JSONObject jsonReturn = null;
	SERVER_URL = DOMAIN_NAME + "sync_class_master";
	String strData = "userid=" + encode(username);
	strData = strData + "&password=" + encode(pwd);
	Log.d("EOTO getClassDetails Data", maskPassword(strData));
	jsonReturn = serverInterface.executeHttpRequest(strData);
	
	return jsonReturn;	
}

public static JSONObject getTeachSubjmappingDetails(String username, String pwd){
	JSONObject jsonReturn = null;
	SERVER_URL = DOMAIN_NAME + "sync_teacher_subject_mapping";
	String strData = "userid=" + encode(username);
	strData = strData + "&password=" + encode(pwd);
	Log.d("EOTO getteachSubjmappingDetails Data", maskPassword(strData));
	jsonReturn = serverInterface.executeHttpRequest(strData);
	
	return jsonReturn;	
}

public static JSONObject getActivityDetails(String username, String pwd){
	JSONObject jsonReturn = null;
	SERVER_URL = DOMAIN_NAME + "sync_activity_master";
	String strData = "userid=" + encode(username);
	strData = strData + "&password=" + encode(pwd);
	Log.d("EOTO getActivityDetails Data", maskPassword(strData));
	jsonReturn = serverInterface.executeHttpRequest(strData);
	
	return jsonReturn;	
}

/**
 * Same credentials-only body, sent to the teacher_dashboard endpoint.
 */
public static JSONObject getTeacherDailyAttedance(String username, String pwd){
	JSONObject jsonReturn = null;
	SERVER_URL = DOMAIN_NAME + "teacher_dashboard";
	String strData = "userid=" + encode(username);
	strData = strData + "&password=" + encode(pwd);
	Log.d("EOTO Data", maskPassword(strData));
	jsonReturn = serverInterface.executeHttpRequest(strData);
	
	return jsonReturn;	
}

public static JSONObject getUserDetails(String username, String pwd){
	JSONObject jsonReturn = null;
	SERVER_URL = DOMAIN_NAME + "sync_users_master";
	String strData = "userid=" + encode(username);
	strData = strData + "&password=" + encode(pwd);
	Log.d("EOTO getUserDetails Data", maskPassword(strData));
	jsonReturn = serverInterface.executeHttpRequest(strData);
	
	return jsonReturn;	
}

public static JSONObject getTeachSchoolMappingDetails(String username, String pwd){
	JSONObject jsonReturn = null;
	SERVER_URL = DOMAIN_NAME + "sync_teacher_school_mapping";
	String strData = "userid=" + encode(username);
	strData = strData + "&password=" + encode(pwd);
	Log.d("EOTO getTeachSchoolMappingDetails Data", maskPassword(strData));
	jsonReturn = serverInterface.executeHttpRequest(strData);
	
	return jsonReturn;	
}


public static JSONObject getSyllabusMasterDetails(String username, String pwd){
	JSONObject jsonReturn = null;
	SERVER_URL = DOMAIN_NAME + "sync_syllabus_master";
	String strData = "userid=" + encode(username);
	strData = strData + "&password=" + encode(pwd);
	Log.d("EOTO getSyllabusMasterDetails Data", maskPassword(strData));
	jsonReturn = serverInterface.executeHttpRequest(strData);
	
	return jsonReturn;	
}


/**
 * Sends an attendance action for one school with the device position under the lat and long keys.
 */
public static JSONObject insertTeacherAttedance(String username, String pwd, String actiontype, String schoolid, String lattitude, String longitude){
	JSONObject jsonReturn = null;
	SERVER_URL = DOMAIN_NAME + "teacher_attendance";
	String strData = "userid=" + encode(username);
	strData = strData + "&password=" + encode(pwd);
	strData = strData + "&actiontype=" + encode(actiontype);
	strData = strData + "&schoolid=" + encode(schoolid);
	strData = strData + "&lat=" + encode(lattitude);
	strData = strData + "&long=" + encode(longitude);
	Log.d("EOTO Data", maskPassword(strData));
	jsonReturn = serverInterface.executeHttpRequest(strData);
	
	return jsonReturn;	
}


/**
 * Sends a class's present count for one school, class and subject.
 */
public static JSONObject insertStudentAttedance(String username, String pwd, String schoolid, String classid, String subjid, String presntcount){
	JSONObject jsonReturn = null;
	SERVER_URL = DOMAIN_NAME + "student_attendance";
	String strData = "userid=" + encode(username);
	strData = strData + "&password=" + encode(pwd);
	strData = strData + "&schoolid=" + encode(schoolid);
	strData = strData + "&classid=" + encode(classid);
	strData = strData + "&subjectid=" + encode(subjid);
	strData = strData + "&presentcount=" + encode(presntcount);
	Log.d("EOTO Data", maskPassword(strData));
	jsonReturn = serverInterface.executeHttpRequest(strData);
	
	return jsonReturn;	
}

/**
 * Sends the passing count for a test type in one school and class.
 */
public static JSONObject insertExamResult(String username, String pwd, String schoolid, String classid, String testype, String passingcount){
	JSONObject jsonReturn = null;
	SERVER_URL = DOMAIN_NAME + "exams_result_add";
	String strData = "userid=" + encode(username);
	strData = strData + "&password=" + encode(pwd);
	strData = strData + "&schoolid=" + encode(schoolid);
	strData = strData + "&classid=" + encode(classid);
	strData = strData + "&testype=" + encode(testype);
	strData = strData + "&passingcount=" + encode(passingcount);
	Log.d("EOTO Data", maskPassword(strData));
	jsonReturn = serverInterface.executeHttpRequest(strData);
	
	return jsonReturn;	
}


/**
 * Unlike most methods here, this one sends the id under "username" and uses camelCase field names,
 * so the keys differ from the userid-style calls.
 */
public static JSONObject updateTeacherAttedance(String username, String pwd, String actiontype, String atime, String location){
	JSONObject jsonReturn = null;
	SERVER_URL = DOMAIN_NAME + "update_teacher_detail";
	String strData = "username=" + encode(username);
	strData = strData + "&password=" + encode(pwd);
	strData = strData + "&actionType=" + encode(actiontype);
	strData = strData + "&actionTime=" + encode(atime);
	strData = strData + "&location=" + encode(location);
	Log.d("EOTO Data", maskPassword(strData));
	jsonReturn = serverInterface.executeHttpRequest(strData);
	
	return jsonReturn;	
}

/**
 * Posts to the same update_teacher_detail address as updateTeacherAttedance, carrying class and
 * subject ids instead of action fields.
 */
public static JSONObject getStudenAttedance(String username, String pwd, String classid, String subid){
	JSONObject jsonReturn = null;
	SERVER_URL = DOMAIN_NAME + "update_teacher_detail";
	String strData = "username=" + encode(username);
	strData = strData + "&password=" + encode(pwd);
	strData = strData + "&classid=" + encode(classid);
	strData = strData + "&subjectid=" + encode(subid);
	Log.d("EOTO Data", maskPassword(strData));
	jsonReturn = serverInterface.executeHttpRequest(strData);
	
	return jsonReturn;	
}



/**
 * Same address and fields as getStudenAttedance, plus the present count.
 */
public static JSONObject insertStudenAttedance(String username, String pwd, String classid, String subid, String attedCount){
	JSONObject jsonReturn = null;
	SERVER_URL = DOMAIN_NAME + "update_teacher_detail";
	String strData = "username=" + encode(username);
	strData = strData + "&password=" + encode(pwd);
	strData = strData + "&classid=" + encode(classid);
	strData = strData + "&subjectid=" + encode(subid);
	strData = strData + "&presentcount=" + encode(attedCount);
	Log.d("EOTO Data", maskPassword(strData));
	jsonReturn = serverInterface.executeHttpRequest(strData);
	
	return jsonReturn;	
}

public static JSONObject getTeacherAttedanceDetails(String username, String pwd, String schoolid){
	JSONObject jsonReturn = null;
	SERVER_URL = DOMAIN_NAME + "teacher_attendance_report";
	String strData = "userid=" + encode(username);
	strData = strData + "&password=" + encode(pwd);
	strData = strData + "&schoolid=" + encode(schoolid);
	Log.d("EOTO Data", maskPassword(strData));
	jsonReturn = serverInterface.executeHttpRequest(strData);
	
	return jsonReturn;	
}


/**
 * viewby and filterval are passed through as the viewby and filtervalue fields along with the
 * school id.
 */
public static JSONObject getPICAttedanceDetails(String username, String pwd, String viewby, String filterval, String schoolid){
	JSONObject jsonReturn = null;
	SERVER_URL = DOMAIN_NAME + "teacher_attendance_report_pic";
	String strData = "userid=" + encode(username);
	strData = strData + "&password=" + encode(pwd);
	strData = strData + "&viewby=" + encode(viewby);
	strData = strData + "&filtervalue=" + encode(filterval);
	strData = strData + "&schoolid=" + encode(schoolid);
	Log.d("EOTO Data", maskPassword(strData));
	jsonReturn = serverInterface.executeHttpRequest(strData);
	
	return jsonReturn;	
}




/**
 * Another update_teacher_detail request, this time carrying strValue and schoolId.
 */
public static JSONObject getTeacherAttedance(String username, String pwd, String strvalue, String schlid){
	JSONObject jsonReturn = null;
	SERVER_URL = DOMAIN_NAME + "update_teacher_detail";
	String strData = "username=" + encode(username);
	strData = strData + "&password=" + encode(pwd);
	strData = strData + "&strValue=" + encode(strvalue);
	strData = strData + "&schoolId=" + encode(schlid);
	Log.d("EOTO Data", maskPassword(strData));
	jsonReturn = serverInterface.executeHttpRequest(strData);
	
	return jsonReturn;	
}

/**
 * The filterby argument is sent under the key "filtervalue", matching getPICAttedanceDetails.
 */
public static JSONObject getExamResultDetails(String userId, String pwd, String viewby, String filterby, String schoolid){
	JSONObject jsonReturn = null;
	SERVER_URL = DOMAIN_NAME + "exams_result_report";
	String strData = "userid=" + encode(userId);
	strData = strData + "&password=" + encode(pwd);
	strData = strData + "&viewby=" + encode(viewby);
	strData = strData + "&filtervalue=" + encode(filterby);
	strData = strData + "&schoolid=" + encode(schoolid);
	Log.d("EOTO Data", maskPassword(strData));
	jsonReturn = serverInterface.executeHttpRequest(strData);
	
	return jsonReturn;	
}


/**
 * The actName argument is sent under the key "activityid", while the other activity fields keep
 * their own names.
 */
public static JSONObject insertActivtyDetails(String userId, String pwd, String schoolid, String actName, String actDate, String actDuration, String activityObj, String actdesc, String actConductedby){
	JSONObject jsonReturn = null;
	
	SERVER_URL = DOMAIN_NAME + "activity_add_without_image";
	String strData = "userid=" + encode(userId);
	strData = strData + "&password=" + encode(pwd);
	strData = strData + "&schoolid=" + encode(schoolid);
	strData = strData + "&activityid=" + encode(actName);
	strData = strData + "&activity_date=" + encode(actDate);
	strData = strData + "&activity_duration=" + encode(actDuration);
	strData = strData + "&objective=" + encode(activityObj);
	strData = strData + "&description=" + encode(actdesc);
	strData = strData + "&conductedby=" + encode(actConductedby);
	Log.d("EOTO Data", maskPassword(strData));
	
	jsonReturn = serverInterface.executeHttpRequest(strData);
	
	return jsonReturn;	
}



/**
 * Overload of the credentials-only getActivityDetails. It adds a date range as fromdate and todate
 * and targets activity_report instead of sync_activity_master.
 */
public static JSONObject getActivityDetails(String userId, String pwd, String startDate, String endDate){
	JSONObject jsonReturn = null;
	SERVER_URL = DOMAIN_NAME + "activity_report";
	String strData = "userid=" + encode(userId);
	strData = strData + "&password=" + encode(pwd);
	strData = strData + "&fromdate=" + encode(startDate);
	strData = strData + "&todate=" + encode(endDate);
	Log.d("EOTO getActivityDetails Data", maskPassword(strData));
	jsonReturn = serverInterface.executeHttpRequest(strData);
	return jsonReturn;	
}

public static JSONObject sendImagedata(String username, String pwd, String activityName, String activityHours, String imgList){
	JSONObject jsonReturn = null;
	
	
	SERVER_URL = DOMAIN_NAME + "add_event_detail";
	// The regex also trims spaces around each comma, so "a.jpg , b.jpg" becomes ["a.jpg",
	// "b.jpg"].
	String[] imgs = imgList.split("\\s*,\\s*");  
	System.out.println("images array : "+Arrays.toString(imgs));  
	
	String strData = "username=" + encode(username);
	strData = strData + "&password=" + encode(pwd);
	strData = strData + "&activity_name=" + encode(activityName);
	strData = strData + "&activity_hours=" + encode(activityHours);
	strData = strData + "&userfile=\"akk.jpg\",\"aaa.jpg\"";
	Log.d("EOTO Data", maskPassword(strData));
	jsonReturn = serverInterface.executeHttpRequest(strData);
	
	
	return jsonReturn;	
}

/**
 * Asks for the images of one activity, identified by its tracking id.
 */
public static JSONObject getActivityImages(String username, String pwd, String trackingId){
	JSONObject jsonReturn = null;
	System.out.println("getActivityImages "+trackingId);
	
	SERVER_URL = DOMAIN_NAME + "activity_report_images";
	String strData = "userid=" + encode(username);
	strData = strData + "&password=" + encode(pwd);
	strData = strData + "&activity_tracking_id=" + encode(trackingId);
	
	Log.d("EOTO Data", maskPassword(strData));
	jsonReturn = serverInterface.executeHttpRequest(strData);
	
	
	return jsonReturn;	
}

/**
 * Sends a syllabus id with its start and end dates for one school.
 */
public static JSONObject insertSyllabusExec(String username, String pwd, String schoolid, String syllabusId, String startdate, String enddat){
	JSONObject jsonReturn = null;
	SERVER_URL = DOMAIN_NAME + "syllabus_execution";
	String strData = "userid=" + encode(username);
	strData = strData + "&password=" + encode(pwd);
	strData = strData + "&syllabusId=" + encode(syllabusId);
	strData = strData + "&schoolid=" + encode(schoolid);
	strData = strData + "&startdate=" + encode(startdate);
	strData = strData + "&enddate=" + encode(enddat);
	Log.d("EOTO Data", maskPassword(strData));
	jsonReturn = serverInterface.executeHttpRequest(strData);
	
	return jsonReturn;	
}


/**
 * Same syllabus and school ids as insertSyllabusExec, without dates, sent to the validation
 * endpoint.
 */
public static JSONObject getSyllabusExecData(String username, String pwd, String schoolid, String syllabusId){
	JSONObject jsonReturn = null;
	SERVER_URL = DOMAIN_NAME + "syllabus_execution_validation";
	String strData = "userid=" + encode(username);
	strData = strData + "&password=" + encode(pwd);
	strData = strData + "&syllabusId=" + encode(syllabusId);
	strData = strData + "&schoolid=" + encode(schoolid);
	Log.d("EOTO Data", maskPassword(strData));
	jsonReturn = serverInterface.executeHttpRequest(strData);
	
	return jsonReturn;	
}

public static JSONObject getTeacherData(String param){
	JSONObject jsonReturn = null;
	// param is appended to the path as a segment. No form fields are built here.
	SERVER_URL = DOMAIN_NAME + "read_teachers_details/"+param;
	jsonReturn = serverInterface.executeHttpRequest(SERVER_URL);
	return jsonReturn;	
}

// Percent-encodes a form value as UTF-8, so that '&', '=', '+', '%' and other characters reach the
// portal as they were typed.
private static String encode(String value) {
	try {
		// String.valueOf turns a null argument into the text "null", so encode never passes null
		// to URLEncoder.
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	} catch (UnsupportedEncodingException e) {
		// Java requires every runtime to support UTF-8, so this branch is not expected to run.
		// Wrapping the exception keeps callers free of a checked exception.
		throw new IllegalStateException(e);
	}
}

// Hides the password value before request data is logged
private static String maskPassword(String strData) {
	// The match stops at the next '&', which works because encode has already turned any '&'
	// inside the password into %26. For example, "password=a%26b&lat=1" becomes
	// "password=***&lat=1".
	return strData.replaceAll("password=[^&]*", "password=***");
}
 
 /**
  * Package-private and reliant on the caller having just set SERVER_URL. It posts strData and
  * returns the parsed object, or null if any step throws.
  */
 static JSONObject executeHttpRequest(String strData) {
	JSONObject json =null;
	 System.out.println("executeHttpRequest data :"+maskPassword(strData));
	 String str = "";
	 try {
		URL url =  new URL(SERVER_URL);
		URLConnection connection =  url.openConnection();
		System.out.println("SERVER_URL : "+url);
		connection.setDoInput(true);
		// Enabling output makes an HTTP URLConnection send the request as POST.
		connection.setDoOutput(true);
		connection.setUseCaches (false);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		
		DataOutputStream wr = new DataOutputStream(connection.getOutputStream()); 
    	// writeBytes writes only the low byte of each char, which is enough here because the
    	// bodies built in this class are ASCII once encoded.
    	wr.writeBytes(strData);
    	System.out.println("DATA : "+maskPassword(strData));
    	wr.flush();
		wr.close();
		
		// For an HTTP connection, an error status makes getInputStream throw an IOException, which
		// is caught below and yields null.
		BufferedReader  rd =  new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
		String line;
		
		while ((line = rd.readLine()) != null) {
		 		// Line breaks are dropped while joining, so a reply of "{\"a\":\n1}" is parsed as
		 		// "{\"a\":1}".
		 		str += line;
		 		System.out.println("JSON : "+str);
		 	}
		  rd.close();
		  
    	try {
			// An empty or non-JSON reply throws JSONException here, and json stays null.
			json = new JSONObject(str);
		} catch (JSONException e) {
			System.out.println("JSONException : "+e.getMessage());
			e.printStackTrace();
		}
		
	} catch (IOException e) {
		System.out.println("IOException : "+e.getMessage());
		e.printStackTrace();
	}
	   return json;   

 
} 
 
 /**
  * Joins every line with a trailing "\n", so input "a\nb" yields "a\nb\n". The stream is closed in
  * finally, and on a read error the text gathered so far is returned.
  */
 private static String convertStreamToString(InputStream is) {
     
    /*
     * To convert the InputStream to String we use the
     * BufferedReader.readLine() method. We iterate until the
     * BufferedReader return null which means there's no more
     * data to read. Each line will appended to a
     * StringBuilder and returned as String.
     */
    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
    StringBuilder sb = new StringBuilder();
 
    String line = null;
    try {
        while ((line = reader.readLine()) != null) {
            sb.append(line + "\n");
        }
    } catch (IOException e) {
        e.printStackTrace();
    } finally {
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
 
    return sb.toString();
}

/**
 * This function used to convert response in to string.
 */

public static String convertResponseToString(HttpResponse response) throws IllegalStateException, IOException {
	 
	 	// Reads the response body in 512-byte chunks and returns it as text. When the entity
	 	// reports a negative content length, nothing is read and "" is returned.
	 	String res =  "";
	 	StringBuffer buffer = new StringBuffer();
	 	InputStream inputStream = response.getEntity().getContent();
	 	// getContentLength returns -1 when the length is unknown, which selects the empty branch
	 	// below.
	 	int contentLength = (int) response.getEntity().getContentLength(); //getting content length…..
	 	
	 	if (contentLength < 0){
	 	}
	 	else{
	 		byte[] data = new byte[512];
	 		int len = 0;
	 	try{
	 		// read returns -1 at end of stream, and only the len bytes actually filled in each
	 		// chunk are appended.
	 		while (-1 != (len = inputStream.read(data)) ){
	 			buffer.append(new String(data, 0, len)); //converting to string and appending  to stringbuffer…..
	 			}
	 	}catch (IOException e){
	 					e.printStackTrace();
	 				}
	 	try{
	 		inputStream.close(); // closing the stream…..
	 	}catch (IOException e){
	 		e.printStackTrace(); 
	 		}
	 	res = buffer.toString(); // converting stringbuffer to string…..
	 	}
	 	return res;
	 }
	 
}
