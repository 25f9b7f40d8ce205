/*
 * Shows a teacher's month-by-month usage counts in a list, choosing both the layout and the data
 * source from the fragment arguments. When "from" equals "Teacher Profile", it takes a ready-made
 * MonthDetails list from the arguments and shows it through TeacherUsageAdapter_New, switching
 * between the main container and an error label depending on whether that list is empty. For any
 * other non-null "from", it binds an empty TeacherUsageAdapter and starts an AsyncTask that posts
 * the employee id and the stored school settings to the server. The task then fills that adapter
 * from the returned JSON array. The task reaches the screen only through the shared adapter and
 * academic_year fields.
 */
package com.garnedor.intellinectsschool.intellitestschool.teacher.teacher_info;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.garnedor.intellinectsschool.intellitestschool.teacher.Constants;
import com.garnedor.intellinectsschool.intellitestschool.teacher.Network;
import com.garnedor.intellinectsschool.intellitestschool.teacher.teacher_info.usageAdapter.TeacherUsageAdapter;
import com.garnedor.intellinectsschool.intellitestschool.teacher.teacher_info.usageAdapter.TeacherUsageAdapter_New;
import com.garnedor.intellinectsschool.intellitestschool.teacher.teacher_info.usageAdapter.TeacherUsageContract;
import com.garnedor.intellinectsschool.shardamandir.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_usage extends Fragment{
    /**
     * Read from the arguments and sent as employee_id in the request body; it stays null when no
     * arguments are given.
     */
    String employeeId;
    /**
     * Chooses both the layout and the data source, matched exactly against "Teacher Profile"; when
     * it is null, no adapter is attached at all.
     */
    String from;
    /**
     * Rebuilt on each successful parse with one entry per JSON array element, and kept only as a
     * record of the last response.
     */
    TeacherUsageContract[] teacherUsageContract;
    TeacherUsageAdapter adapter;
    TeacherUsageAdapter_New monthDetailsAdapter;
    View view;
    TextView academic_year,tvError;
    /**
     * Filled only on the profile path, from the "monthdetails" argument; it stays null on the
     * network path.
     */
    ArrayList<MonthDetails> monthDetails=null;
    LinearLayout linearLayout_main;

    public Fragment_usage(){
        /*fragment constructor*/
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        /*get the employeeId of the teacher on the basis of which data have to fetch*/
        if(getArguments()!=null){
            employeeId = getArguments().getString("employeeId");
            from=getArguments().getString("from");
            Log.e("TAG", "from: "+from );
            if(from!=null){
                if(from.equals("Teacher Profile")){
                    // Profile path: this layout has its own error label and main container, and
                    // its rows are handed in rather than fetched.
                    view = inflater.inflate(com.garnedor.intellinectsschool.intellitestschool.R.layout.t_fragment_usage_new,container,false);
                    tvError=view.findViewById(R.id.tvError);
                    linearLayout_main=view.findViewById(com.garnedor.intellinectsschool.intellitestschool.R.id.linearLayout_main);
                    Bundle args = getArguments();
                    if (args != null) {
                        monthDetails = args.getParcelableArrayList("monthdetails");
                        // With no rows, tvError is shown and the container hidden; any rows show
                        // the container instead, e.g. three MonthDetails entries leave the
                        // container visible and the error gone.
                        if (monthDetails.size()>0) {
                            linearLayout_main.setVisibility(View.VISIBLE);
                            tvError.setVisibility(View.GONE);
                        } else {
                            tvError.setVisibility(View.VISIBLE);
                            linearLayout_main.setVisibility(View.GONE);
                        }
                    }
                }else{
                    // Every other caller value uses the older layout, whose rows come from the
                    // network request.
                    view = inflater.inflate(com.garnedor.intellinectsschool.intellitestschool.R.layout.t_fragment_usage,container,false);
                }
            }else{
                view = inflater.inflate(com.garnedor.intellinectsschool.intellitestschool.R.layout.t_fragment_usage,container,false);
            }
        }

        // Starts empty; the adapter keeps this same list, so rows added later through adapter.add
        // appear in the ListView.
        ArrayList<TeacherUsageContract> teacherContractArrayList = new ArrayList<>();
        // Both layouts must contain listview_usage and academic_year, because these lookups run
        // whichever layout was inflated.
        ListView listView=(ListView)view.findViewById(com.garnedor.intellinectsschool.intellitestschool.R.id.listview_usage);
        academic_year=(TextView)view.findViewById(com.garnedor.intellinectsschool.intellitestschool.R.id.academic_year);
        if(from!=null){
            if(from.equals("Teacher Profile")){
                monthDetailsAdapter=new TeacherUsageAdapter_New(getContext(),monthDetails);
                listView.setAdapter(monthDetailsAdapter);
            }else{
                // The task is started before the adapter exists, yet onPostExecute still finds it:
                // that callback runs on the main thread only after this method has returned.
                new TeacherDigitalEngagementAsyncTask().execute();
                adapter = new TeacherUsageAdapter(getContext(),teacherContractArrayList);
                listView.setAdapter(adapter);
            }
        }
        return view;
    }

    /*Teacher digital engagement async task for fetching the data from the server*/
    private class TeacherDigitalEngagementAsyncTask extends AsyncTask<String , Void, String> {
        /**
         * Built from the shared base URL in Constants; the action field in the body chooses what
         * the script returns.
         */
        String uri = Constants.URL + "teacher_profile_api.php";
        URL url;
        ProgressDialog progress;
        SharedPreferences prefs;
        String school_db_settings_array;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Without a network, a centred toast is shown and the task is cancelled, so AsyncTask
            // calls onCancelled in place of onPostExecute.
            if(Network.isNetworkAvailable(getActivity())){
                /*set the progress dialog while data is fetching*/
                progress = new ProgressDialog(getActivity(), 0);
                progress.setTitle(getString(com.garnedor.intellinectsschool.intellitestschool.R.string.app_name));
                progress.setMessage(getResources().getString(com.garnedor.intellinectsschool.intellitestschool.R.string.loading_progress_dialog));
                progress.show();
                // The school settings string comes from the private "school_id" preferences and is
                // read here on the main thread, before the worker uses it.
                prefs = getActivity().getSharedPreferences("school_id",getActivity().MODE_PRIVATE);
                /*get the school db settings sent with the request*/
                school_db_settings_array = prefs.getString("school_db_settings_array", null);
            }else{
                /*if network is not available then show an error message*/
                Toast toast = Toast.makeText(getActivity(),com.garnedor.intellinectsschool.intellitestschool.R.string.no_network_message, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                cancel(true);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String result = "";
            // The network is checked again on the worker thread; if it has dropped since
            // onPreExecute, null is returned without sending anything.
            if(Network.isNetworkAvailable(getActivity())){
                HttpURLConnection conn = null;
                try {
                    url = new URL(uri);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setDoInput(true);

                    OutputStream outputStream = conn.getOutputStream();
                    BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                /* add all the data here which passed to backend*/
                    String data = URLEncoder.encode("school_db_settings_array", "UTF-8") + "=" + URLEncoder.encode("" + school_db_settings_array, "UTF-8") + "&"
                            + URLEncoder.encode("action", "UTF-8") + "=" + URLEncoder.encode("DigitalEngagement","UTF-8") + "&"
                            + URLEncoder.encode("employee_id", "UTF-8") + "=" + URLEncoder.encode(employeeId,"UTF-8");
                    // The body is form-encoded with the fields school_db_settings_array,
                    // action=DigitalEngagement and employee_id, each key and value URL-encoded as
                    // UTF-8; a null settings value is sent as the text "null" because it is joined
                    // onto an empty string.
                    bufferedWriter.write(data);
                    bufferedWriter.flush();
                    bufferedWriter.close();
                    Log.e("data", "" + data);

                    outputStream.close();
                    // Asking for the input stream completes the request and waits for the reply.
                    // The lines are decoded as ISO-8859-1 and joined with no separators, so a
                    // multi-line JSON body arrives as one string.
                    InputStream inputStream = conn.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                    String line = "";
                    while ((line = bufferedReader.readLine()) != null) {
                        result += line;
                    }
                    bufferedReader.close();
                    inputStream.close();
                    conn.disconnect();
                    // The finally block still runs after this return, dismissing the dialog and
                    // disconnecting once more.
                    return result;
                }catch (UnknownHostException | ConnectException e){
                    /*network errors: fall through and return null*/
                }catch (MalformedURLException e){
                    Log.e("URL", "Wrong or no URL passed");
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    progress.dismiss();
                    if(conn!=null){
                        conn.disconnect();
                    }
                }
            }
            // Reached when there is no network or when any exception is caught: unknown host and
            // refused connection silently, a malformed URL with a log line, anything else with a
            // stack trace. onPostExecute treats null as a failed fetch.
            return null;
        }

        @Override
        protected void onPostExecute(String result){
            progress.dismiss();
            // The screen was left while the request ran, so there is nothing to show the result in.
            if(getActivity()==null){
                return;
            }
            /*check if result is null*/
            if(result==null){
                /*if result is null show an error message*/
                Toast toast = Toast.makeText(getActivity(), "Error while fetching data", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                cancel(true);
            }else{
                Log.e("digital engagement",result);
                // A reply containing "No data" anywhere only reveals the academic_year view and
                // leaves the list as it was.
                if(result.contains("No data")){
                    academic_year.setVisibility(View.VISIBLE);
                }else{
                    try{
                        JSONObject jsonObject;
                        /*parse the result in json array object*/
                        JSONArray jsonArray = new JSONArray(result);
                        // Clearing first means the list shows only this reply's rows, even if the
                        // task has run before.
                        adapter.clear();
                        teacherUsageContract = new TeacherUsageContract[jsonArray.length()];
                        for(int i = 0; i<jsonArray.length(); i++){
                            jsonObject = jsonArray.getJSONObject(i);
                            teacherUsageContract[i]= new TeacherUsageContract(jsonObject.getString("month"), jsonObject.getString("no_Msg"), jsonObject.getString("no_Hw"), jsonObject.getString("no_Journ"), jsonObject.getString("no_Sms"));
                            adapter.add(teacherUsageContract[i]);
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                        Log.e("att_onPostExecute", e.getLocalizedMessage());
                        Toast.makeText(getActivity(), "Error while fetching data", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

}
