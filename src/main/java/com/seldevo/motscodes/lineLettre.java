/*
 * Horizontal row container inflated from line_lettre. Letter cells and key cells are appended to
 * the inner _line and read back by index with a cast.
 */
package com.seldevo.motscodes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

public class lineLettre extends LinearLayout {

    LinearLayout _line;
    Context _ctx;
    
    public lineLettre(Context context) {
        super(context);
        _ctx = context;
        LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.line_lettre,this,true);
        _line = view.findViewById(R.id.line);
    }
    
    public int getCount() {
        return _line.getChildCount();
    }
    
    public void setLetter(caseLettre cl) {
    	_line.addView(cl);
    }
    
    public void setTouche(caseTouche ct) {
    	_line.addView(ct);
    }
    
    /**
     * Throws ClassCastException if the child at i is a caseLettre. An index out of range yields
     * null from getChildAt.
     */
    public caseTouche getTouche(int i) {
    	return (caseTouche)_line.getChildAt(i);
    }       
    
    /**
     * Throws ClassCastException if the child at i is a caseTouche.
     */
    public caseLettre getLetter(int i) {
    	return (caseLettre)_line.getChildAt(i);
    }       

    
}
