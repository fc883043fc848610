package com.velrario.app.linggan.service.redpacket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.velrario.app.linggan.R;

@SuppressLint("InflateParams")
public class RedPacketResultWindow implements View.OnClickListener{

    private View resultView;
    public WindowManager windowManager;
    private ImageView redBgView;
    private Context context;


    public RedPacketResultWindow(Context context) {
        this.context = context;
        initViews();
        windowManager = (WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE);
    }

    private void showToast(String msg){
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    private void initViews() {
        resultView = LayoutInflater.from(context).inflate(R.layout.lgaar_red_packets_result, null);
        redBgView = (ImageView) resultView.findViewById(R.id.red_bg);
        redBgView.setOnClickListener(this);

        int ran = (int) (Math.random()*3+1);
        if(ran==1) {
            redBgView.setBackgroundResource(R.drawable.lgaar_rp4);
        }else if(ran==2){
            redBgView.setBackgroundResource(R.drawable.lgaar_rp5);
        }else if(ran==3){
            redBgView.setBackgroundResource(R.drawable.lgaar_rp6);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.red_bg) {
            try {
                windowManager.removeView(resultView);
            } catch (Exception e) {
            }
        }
    }
    public View getView(){
        return resultView;
    }
}
