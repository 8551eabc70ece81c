/*
 * Loads the student's practice job from the server and shows its details, with shortcuts to a map,
 * the phone dialer and a job-change screen. initView wires the top bar and the map and phone rows.
 * initData builds a handler and starts GetJobInfo. On success the handler parses the response into
 * job, reveals the job-change button when allowed, and fills the text views through setData. The
 * click handlers read the same job field, so they have nothing to act on until a response with
 * data has arrived.
 */
package com.peltelor.youshixi.activity.user;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.peltelor.youshixi.R;
import com.peltelor.youshixi.activity.BaseActivity;
import com.peltelor.youshixi.http.BaseLHttpHandler;
import com.peltelor.youshixi.http.LHttpLib;
import com.peltelor.youshixi.model.JSONStatus;
import com.peltelor.youshixi.model.PracticeJob;
import com.peltelor.youshixi.util.StringUtils;
import com.peltelor.youshixi.view.TopBar;

import net.tsz.afinal.annotation.view.ViewInject;

public class PracticeJobActivity extends BaseActivity {

    @ViewInject(id = R.id.topBar)
    private TopBar topBar;
    @ViewInject(id = R.id.tvJobName)
    private TextView tvJobName;
    @ViewInject(id = R.id.tvJobArea)
    private TextView tvJobArea;
    @ViewInject(id = R.id.tvJobWage)
    private TextView tvJobWage;
    @ViewInject(id = R.id.tvJobPosition)
    private TextView tvJobPosition;
    @ViewInject(id = R.id.tvJobScope)
    private TextView tvJobScope;
    @ViewInject(id = R.id.tvJobHiring)
    private TextView tvJobHiring;
    @ViewInject(id = R.id.tvJobResponsibilities)
    private TextView tvJobResponsibilities;
    @ViewInject(id = R.id.tvJobPhone)
    private TextView tvJobPhone;
    @ViewInject(id = R.id.tvJobAddress)
    private TextView tvJobAddress;

    /**
     * Null until onSuccess parses a response that has data, which is why the map and phone rows
     * check it: taps made before the load finishes are ignored.
     */
    private PracticeJob job;

    @Override
    protected int getContentView() {
        return R.layout.ac_practice_job;
    }

    @Override
    protected void initView() {
        topBar.setText(R.id.tv_title, getResString(R.string.practice_job));
        // Only the label is set here; this view is shown later by onSuccess, and only when the job
        // allows changing.
        topBar.setText(R.id.tv_right, "岗位变更");
        topBar.showView(R.id.iv_left);
        topBar.setBtnOnClickListener(R.id.iv_left, new TopBar.ButtonOnClick() {
            @Override
            public void onClick(View imageView) {
                finish();
            }
        });
        topBar.setBtnOnClickListener(R.id.tv_right, new TopBar.ButtonOnClick() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, JobChangeActivity.class));
            }
        });
        findViewById(R.id.rlJobMap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (job == null) return;
                Intent intent = new Intent(mContext, MapActivity.class);
                // The job's coordinates go to the map screen, with its name and address as the
                // title and content to show there.
                intent.putExtra("lat", job.jobaddresslat);
                intent.putExtra("lng", job.jobAddresslon);
                intent.putExtra("mapTitle", job.jobName);
                intent.putExtra("mapContent", job.jobAddress);
                startActivity(intent);
            }
        });
        findViewById(R.id.rlJobPhone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (job != null && !StringUtils.isBlank(job.jobPhoneNum)) {
                    // ACTION_DIAL opens the dialer with the number filled in and leaves the user
                    // to place the call. The blank check avoids opening it with an empty "tel:"
                    // number.
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + job.jobPhoneNum)));
                }
            }
        });
    }

    @Override
    protected void initData() {
        lHandler = new BaseLHttpHandler(mContext, true) {
            @Override
            public void onSuccess(JSONStatus status) {
                super.onSuccess(status);
                if (status.data != null) {
                    job = new PracticeJob().parse(status.data);
                    // Only the exact string "1" reveals the job-change button; any other value
                    // leaves the top bar as initView set it.
                    if (job.isChangeJob.equals("1")) {
                        topBar.showView(R.id.tv_right);
                    }
                    setData();
                } else {
                    prompt(getResString(R.string.request_no_data));
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                prompt(strMsg);
            }
        };
        new LHttpLib().GetJobInfo(mContext, lHandler);
    }

    private void setData() {
        tvJobName.setText(job.jobName);
        tvJobArea.setText(job.jobArea);
        tvJobWage.setText(job.jobWage);
        tvJobPosition.setText(job.jobPosition);
        tvJobScope.setText(job.jobScope);
        // The hiring count gets the unit "人" appended, so a value of "5" shows as "5人".
        tvJobHiring.setText(job.jobHiring + "人");
        tvJobResponsibilities.setText(job.jobResponsibilities);
        tvJobPhone.setText(job.jobPhoneNum);
        tvJobAddress.setText(job.jobAddress);
    }
}
