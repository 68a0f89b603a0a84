/*
 * Home-screen row for one volume. It shows a title, a progress count and a badge for new grids. A
 * tap stores the volume as current and opens ActTome.
 */
package com.seldevo.motscodes;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class itemHome extends LinearLayout {

	Context _ctx;
	int _tome;
	ObjApplication _app;
	
	public itemHome(Context context, ObjApplication app, int tome) {
		super(context);
		_ctx = context;
		_app = app;
		_tome = tome;
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.item_home,this,true);
        TextView ti = view.findViewById(R.id.titre);
        ti.setText("Volume " + tome);
    	TextView ne = view.findViewById(R.id.txt);
    	TextView nv = view.findViewById(R.id.nouv);
    	// Shows the current grid minus one over the total: a current grid of 8 with 20 grids reads
    	// "7 / 20".
    	ne.setText((_app.getCurrentGrid(tome) - 1) +" / " + _app.getNbGrilles(tome));
    	// The badge is removed from layout with GONE when getNbPlus returns 0 or less.
    	if (_app.getNbPlus(tome) > 0) {
    		nv.setText("+ " + _app.getNbPlus(tome));
        } else {
        	nv.setVisibility(View.GONE);
        }
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Chainer(v);
            }
        });
	}
	private void Chainer(View v) {
		// The volume is stored before startActivity, so it is already set when the activity
		// starts.
		_app.setCurrentTome(_tome);
		Intent intent = new Intent(_ctx, ActTome.class);
	    _ctx.startActivity(intent);
	}
    
}
