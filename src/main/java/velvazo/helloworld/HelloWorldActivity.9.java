package velvazo.helloworld;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import app.data.CalcItem;
import com.qq.e.o.ads.v2.ads.interstitial.InterstitialADListener;
import java.util.ArrayList;
import java.util.List;

/**
 * 计算器主界面。
 */
public class HelloWorldActivity extends AppCompatActivity implements InterstitialADListener {
    SharedPreferences prefs;
    SharedPreferences activityPrefs;
    SharedPreferences.Editor activityPrefsEditor;

    public MyEditText inputField;
    public static int categoryPosition;
    private long lastClickTime;
    /**
     * Undo history. sequenceNo is the newest recorded step, and currentSequenceNo is the step
     * currently applied.
     */
    List<CalcItem> entries = new ArrayList<CalcItem>();
    int sequenceNo;
    int currentSequenceNo;
    int currentIndex;
    boolean busy=false;
    int maxDigits;
    float defaultTextSize;
    /**
     * One-shot flags. updateTextSizes clears them after capturing the original sizes.
     */
    boolean autoSave=true;
    boolean autoScroll2=true;
    /**
     * Both arrays are indexed by button number minus one, with 60 slots. sampleBufferA feeds the
     * landscape sizes and baseTextSizes the portrait ones.
     */
    float[] sampleBufferA=new float[60];
    float[] baseTextSizes=new float[60];
    int minusSign;
    int counterU;
    int pointSoundId;
    int fifteenSoundId;
    int cursorIndex;
    //--------------------ui声明区--------------------
    public MyButton button55, button54, button53, button52, button51, button50, button49, button48, button47, button46, button45, button44, button43, button42, button41, button40, button39, button38, button37, button36, button1, button2, button3, button6,
            button7, button8, button11, button12, button13, button14, button15, button16, button17, button19, button20, button23, button24, button25, button29, button30, button33, clearButton;
    public MyImageButton button31, button35, button101;

    /**
     * Opens the text history screen. A failure to start it is printed, not thrown, so the click
     * cannot crash the activity.
     */
    class CategoryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                Intent intent = new Intent();
                intent.setClass(HelloWorldActivity.this,  LookupTextHistoryActivity.class);
                // Request code 6 identifies this result when it comes back to onActivityResult.
                startActivityForResult(intent, 6);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    // 把字符串插入输入框：运算符、等号、括号分别着色，其余字符成段插入
    public void highlightInput(int startIndex, String str){
        // Empty input inserts nothing. Each coloured character is inserted on its own, and plain
        // characters are collected in key and inserted as one run.
        char[] ca = str.toCharArray();
        int len=str.length();
        int insertIndex=startIndex;
        char ch;
        char nextCh;
        String key="";
        for (int i = 0; i<len; i++) {
            ch =ca[i];
            if(ch=='+'||ch=='-'||ch=='×'||ch=='*'||ch=='÷'||ch=='/'||ch=='√'||ch=='^'||ch=='!'||ch=='%'||ch=='‰'){
                SpannableStringBuilder ssb = new SpannableStringBuilder(String.valueOf(ch));
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour on this one character, so text typed
                // next to it later is not coloured.
                ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#0066CC")), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                Editable et = inputField.getText();
                // startIndex+i is the right offset because every earlier character of str has
                // already been inserted. Example: "12+3" at 5 puts "12" at 5, '+' at 7, then "3"
                // at 8.
                et.insert(startIndex+i, ssb);
                // A following plain run starts right after the last coloured character.
                insertIndex=startIndex+i+1;
            }else if(ch=='='){
                SpannableStringBuilder ssb = new SpannableStringBuilder(String.valueOf(ch));
                ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#CE0000")), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                Editable et = inputField.getText();
                et.insert(startIndex+i, ssb);
                insertIndex=startIndex+i+1;
            }else if(ch=='('||ch==')'){
                SpannableStringBuilder ssb = new SpannableStringBuilder(String.valueOf(ch));
                ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#00BB00")), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                Editable et = inputField.getText();
                et.insert(startIndex+i, ssb);
                insertIndex=startIndex+i+1;
            }else{
                key=key+ch;
                if(i<str.length() - 1){
                    nextCh =ca[i+1] ;
                }else{
                    // This only keeps nextCh assigned. The flush at the end of the string comes
                    // from the i == length-1 test, not from this value.
                    nextCh ='_';//代表殿后符号
                }
                // The plain run is flushed when a coloured character or the end of str follows.
                // This keeps runs and coloured characters in their original order.
                if(nextCh=='+'||nextCh=='-'||nextCh=='×'||nextCh=='*'||nextCh=='÷'||nextCh=='/'||nextCh=='√'||nextCh=='^'||nextCh=='!'||nextCh=='%'||nextCh=='‰'||nextCh=='='||nextCh=='('||nextCh==')'||i==(str.length()-1)){
                    Editable et = inputField.getText();
                    et.insert(insertIndex, key);
                    key="";
                }
            }

        }
    }


    public void redo(){
        System.out.println(" ");
        System.out.println("redo");
        // Redo only moves forward while a later entry exists. sequenceNo is left unchanged, so the
        // tail stays redoable until the next addStrToText cuts it.
        if (currentSequenceNo + 1 < entries.size()) {
            currentSequenceNo++;
            CalcItem eh = entries.get(currentSequenceNo);
            // Type 1 is an insertion. Replaying it re-inserts the stored string at the selection
            // start recorded when it was first typed.
            if(eh.getType()==1){
                System.out.println("add->add");
                System.out.println("text.getSelectionStart()="+inputField.getSelectionStart()
                        +" eh.getSelectionStart()="+eh.getSelectionStart()+" eh.getStr()="+eh.getStr()
                        +" eh.getSequenceNo()="+eh.getSequenceNo()
                        +" eh.getSelectionStart()="+eh.getSelectionStart()+" eh.getStr()="+eh.getStr());
                highlightInput(eh.getSelectionStart(), eh.getStr());
            }
            if(eh.getType()==2){
                System.out.println("text.getSelectionStart()="+inputField.getSelectionStart()
                        +" eh.getSelectionStart()="+eh.getSelectionStart()+" eh.getStr()="+eh.getStr()
                        +" eh.getSequenceNo()="+eh.getSequenceNo()
                        +" eh.getSelectionStart()="+eh.getSelectionStart()+" eh.getStr()="+eh.getStr());
                // Type 2 removes getStr().length() characters starting at the recorded start
                // index.
                inputField.getText().delete(eh.getStartIndex(),eh.getStartIndex()+eh.getStr().length());
            }
        }

        System.out.println(" ");
    }


    /**
     * Records one type 1 history step with the selection at call time, then inserts str0 at the
     * selection start.
     */
    public void addStrToText(String str0){
        System.out.println("addStrToText start!");
        int selectionStartV;
        int selectionEndV;

        selectionStartV=inputField.getSelectionStart();
        selectionEndV=inputField.getSelectionEnd();

        CalcItem eh=new CalcItem();
        eh.setType(1);
        eh.setSelectionStart(selectionStartV);
        eh.setSelectionEnd(selectionEndV);
        eh.setStr(str0);
        currentSequenceNo++;
        // Drops the redo tail before recording. Entry n must sit at list index n, since redo reads
        // entries.get(currentSequenceNo). Example: after two undos sequenceNo is 5 and
        // currentSequenceNo goes from 2 to 3 here, so indexes 5, 4 and 3 are removed and the new
        // entry is appended at index 3.
        if(sequenceNo>=currentSequenceNo&&sequenceNo!=0){
            // Removal runs from the highest index down so that each remove leaves the lower
            // indexes still to be removed in place.
            for (int i=sequenceNo;i>(currentSequenceNo-1);i--) {
                entries.remove(i);
            }
        }
        sequenceNo=currentSequenceNo;
        eh.setSequenceNo(currentSequenceNo);
        entries.add(eh);
        System.out.println("selectionStart="+selectionStartV);
        System.out.println("selectionEnd="+selectionEndV);
        System.out.println("sequenceNo="+sequenceNo);
        System.out.println("currentSequenceNo="+currentSequenceNo);
        highlightInput(selectionStartV, str0);
        System.out.println("addStrToText end!");
    }

    /**
     * Same as addStrToText, but afterwards the cursor is placed cursorIndex characters after the
     * insertion point. The parameter hides the field of the same name.
     */
    public void addStrToTextAndSetCursor(String str0,int cursorIndex){
        int selectionStartV;
        int selectionEndV;

        selectionStartV=inputField.getSelectionStart();
        selectionEndV=inputField.getSelectionEnd();

        CalcItem eh=new CalcItem();
        eh.setType(1);
        eh.setSelectionStart(selectionStartV);
        eh.setSelectionEnd(selectionEndV);
        eh.setStr(str0);
        currentSequenceNo++;
        if(sequenceNo>=currentSequenceNo&&sequenceNo!=0){
            for (int i=sequenceNo;i>(currentSequenceNo-1);i--) {
                entries.remove(i);
            }
        }
        sequenceNo=currentSequenceNo;
        eh.setSequenceNo(currentSequenceNo);
        entries.add(eh);
        highlightInput(selectionStartV, str0);
        // Example: inserting "()" with cursorIndex 1 at position 4 leaves the cursor at 5, between
        // the brackets.
        inputField.setSelection(selectionStartV + cursorIndex);
    }



    // 光标前若是可替换的运算符则替换之，否则插入
    public void handleOperatorInput(char c, char[] ca1, char[] ca2){
        int selectionStartV = inputField.getSelectionStart();
        String a = inputField.getText().toString();
        boolean f1=false;
        boolean f2=false;
        boolean insert=false;

        char maE;
        char meA;
        try{
            // At cursor 0 charAt(-1) throws, so f1 stays false and the operator is always
            // inserted.
            maE=a.charAt(selectionStartV-1);
            f1=true;
        }catch (Exception e){
            maE='_';
        }
        try{
            meA=a.charAt(selectionStartV);
        }catch (Exception e){
            meA='_';
        }
        if(f1){
            // When the character before the cursor is already c, nothing is inserted, so repeating
            // an operator does not double it.
            if(maE!=c){
                for(int k=0;k<ca1.length;k++){
                    // Every match runs a recorded delete and an insert. A replacement therefore
                    // takes two history steps, and a character listed twice in ca1 is replaced
                    // twice.
                    if(maE==ca1[k]){
                        deleteRangeRecorded(selectionStartV - 1, selectionStartV);
                        addStrToText(String.valueOf(c));
                        f2=true;
                    }
                }
                insert=!f2;
            }
        }else{
            insert=true;
        }
        if(insert){
            // The four basic operators go through inputChar. Every other symbol is added as a
            // recorded string.
            if(c=='+'||c=='-'||c=='×'||c=='*'||c=='÷'||c=='/'){
                inputChar(c);
            }else{
                addStrToText(String.valueOf(c));
            }
        }
    }


    // 首次调用时记录原始字号，之后按屏幕宽度与方向缩放
    public void updateTextSizes() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);// 像素密度用计算

        float textZoomFactor;
        // The input field size is captured only while both one-shot flags are still set. This must
        // run before either flag is cleared below.
        if(autoSave&&autoScroll2){
            defaultTextSize=inputField.getTextSize();
        }
        // The original sizes are captured once, so later calls scale from them and not from sizes
        // already scaled.
        if(autoSave){
            // Each slot is the button number minus one. clearButton uses slot 33. Slots with no
            // button stay 0.
            sampleBufferA[0]=button1.getTextSize();
            sampleBufferA[1]=button2.getTextSize();
            sampleBufferA[2]=button3.getTextSize();
            sampleBufferA[5]=button6.getTextSize();
            sampleBufferA[6]=button7.getTextSize();
            sampleBufferA[7]=button8.getTextSize();
            sampleBufferA[10]=button11.getTextSize();
            sampleBufferA[11]=button12.getTextSize();
            sampleBufferA[12]=button13.getTextSize();
            sampleBufferA[13]=button14.getTextSize();
            sampleBufferA[14]=button15.getTextSize();
            sampleBufferA[15]=button16.getTextSize();
            sampleBufferA[16]=button17.getTextSize();
            sampleBufferA[18]=button19.getTextSize();
            sampleBufferA[19]=button20.getTextSize();
            sampleBufferA[22]=button23.getTextSize();
            sampleBufferA[23]=button24.getTextSize();
            sampleBufferA[24]=button25.getTextSize();
            sampleBufferA[28]=button29.getTextSize();
            sampleBufferA[29]=button30.getTextSize();
            sampleBufferA[32]=button33.getTextSize();
            sampleBufferA[33]=clearButton.getTextSize();
            sampleBufferA[35]=button36.getTextSize();
            sampleBufferA[36]=button37.getTextSize();
            sampleBufferA[37]=button38.getTextSize();
            sampleBufferA[38]=button39.getTextSize();
            sampleBufferA[39]=button40.getTextSize();
            sampleBufferA[40]=button41.getTextSize();
            sampleBufferA[41]=button42.getTextSize();
            sampleBufferA[42]=button43.getTextSize();
            sampleBufferA[43]=button44.getTextSize();
            sampleBufferA[44]=button45.getTextSize();
            sampleBufferA[45]=button46.getTextSize();
            sampleBufferA[46]=button47.getTextSize();
            sampleBufferA[47]=button48.getTextSize();
            sampleBufferA[48]=button49.getTextSize();
            sampleBufferA[49]=button50.getTextSize();
            sampleBufferA[50]=button51.getTextSize();
            sampleBufferA[51]=button52.getTextSize();
            sampleBufferA[52]=button53.getTextSize();
            sampleBufferA[53]=button54.getTextSize();
            sampleBufferA[54]=button55.getTextSize();
            autoSave=false;
        }
        if(autoScroll2){
            baseTextSizes[0]=button1.getTextSize();
            baseTextSizes[1]=button2.getTextSize();
            baseTextSizes[2]=button3.getTextSize();
            baseTextSizes[5]=button6.getTextSize();
            baseTextSizes[6]=button7.getTextSize();
            baseTextSizes[7]=button8.getTextSize();
            baseTextSizes[10]=button11.getTextSize();
            baseTextSizes[11]=button12.getTextSize();
            baseTextSizes[12]=button13.getTextSize();
            baseTextSizes[13]=button14.getTextSize();
            baseTextSizes[14]=button15.getTextSize();
            baseTextSizes[15]=button16.getTextSize();
            baseTextSizes[16]=button17.getTextSize();
            baseTextSizes[18]=button19.getTextSize();
            baseTextSizes[19]=button20.getTextSize();
            baseTextSizes[22]=button23.getTextSize();
            baseTextSizes[23]=button24.getTextSize();
            baseTextSizes[24]=button25.getTextSize();
            baseTextSizes[28]=button29.getTextSize();
            baseTextSizes[29]=button30.getTextSize();
            baseTextSizes[32]=button33.getTextSize();
            baseTextSizes[33]=clearButton.getTextSize();
            baseTextSizes[35]=button36.getTextSize();
            baseTextSizes[36]=button37.getTextSize();
            baseTextSizes[37]=button38.getTextSize();
            baseTextSizes[38]=button39.getTextSize();
            baseTextSizes[39]=button40.getTextSize();
            baseTextSizes[40]=button41.getTextSize();
            baseTextSizes[41]=button42.getTextSize();
            baseTextSizes[42]=button43.getTextSize();
            baseTextSizes[43]=button44.getTextSize();
            baseTextSizes[44]=button45.getTextSize();
            baseTextSizes[45]=button46.getTextSize();
            baseTextSizes[46]=button47.getTextSize();
            baseTextSizes[47]=button48.getTextSize();
            baseTextSizes[48]=button49.getTextSize();
            baseTextSizes[49]=button50.getTextSize();
            baseTextSizes[50]=button51.getTextSize();
            baseTextSizes[51]=button52.getTextSize();
            baseTextSizes[52]=button53.getTextSize();
            baseTextSizes[53]=button54.getTextSize();
            baseTextSizes[54]=button55.getTextSize();
            autoScroll2=false;
        }
        
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            // The widthPixels/densityDpi value is the screen width in inches. Example: 1920 px at
            // 480 dpi gives 4, and the factor is 1.2.
            textZoomFactor=(float) (0.3*dm.widthPixels/dm.densityDpi);

        button1.setTextSize(TypedValue.COMPLEX_UNIT_PX, sampleBufferA[0]*textZoomFactor );
        System.out.println("button1.setTextSize() = "+baseTextSizes[0]*textZoomFactor );
        button2.setTextSize(TypedValue.COMPLEX_UNIT_PX, sampleBufferA[1]*textZoomFactor );
        button3.setTextSize(TypedValue.COMPLEX_UNIT_PX, sampleBufferA[2]*textZoomFactor );
        button6.setTextSize(TypedValue.COMPLEX_UNIT_PX, sampleBufferA[5]*textZoomFactor );
        button7.setTextSize(TypedValue.COMPLEX_UNIT_PX, sampleBufferA[6]*textZoomFactor );
        button8.setTextSize(TypedValue.COMPLEX_UNIT_PX, sampleBufferA[7]*textZoomFactor );
        button11.setTextSize(TypedValue.COMPLEX_UNIT_PX, sampleBufferA[10]*textZoomFactor );
        button12.setTextSize(TypedValue.COMPLEX_UNIT_PX, sampleBufferA[11]*textZoomFactor );
        button13.setTextSize(TypedValue.COMPLEX_UNIT_PX, sampleBufferA[12]*textZoomFactor );
        button14.setTextSize(TypedValue.COMPLEX_UNIT_PX, sampleBufferA[13]*textZoomFactor );
        button15.setTextSize(TypedValue.COMPLEX_UNIT_PX, sampleBufferA[14]*textZoomFactor );
        button16.setTextSize(TypedValue.COMPLEX_UNIT_PX, sampleBufferA[15]*textZoomFactor );
        button17.setTextSize(TypedValue.COMPLEX_UNIT_PX, sampleBufferA[16]*textZoomFactor );
        button19.setTextSize(TypedValue.COMPLEX_UNIT_PX, sampleBufferA[18]*textZoomFactor );
        button20.setTextSize(TypedValue.COMPLEX_UNIT_PX, sampleBufferA[19]*textZoomFactor );
        button23.setTextSize(TypedValue.COMPLEX_UNIT_PX, sampleBufferA[22]*textZoomFactor );
        button24.setTextSize(TypedValue.COMPLEX_UNIT_PX, sampleBufferA[23]*textZoomFactor );
        button25.setTextSize(TypedValue.COMPLEX_UNIT_PX, sampleBufferA[24]*textZoomFactor );
        button29.setTextSize(TypedValue.COMPLEX_UNIT_PX, sampleBufferA[28]*textZoomFactor );
        button30.setTextSize(TypedValue.COMPLEX_UNIT_PX, sampleBufferA[29]*textZoomFactor );
        button33.setTextSize(TypedValue.COMPLEX_UNIT_PX, sampleBufferA[32]*textZoomFactor );
        clearButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, sampleBufferA[33]*textZoomFactor );
        button36.setTextSize(TypedValue.COMPLEX_UNIT_PX, sampleBufferA[35]*textZoomFactor );
        button37.setTextSize(TypedValue.COMPLEX_UNIT_PX, sampleBufferA[36]*textZoomFactor );
        button38.setTextSize(TypedValue.COMPLEX_UNIT_PX, sampleBufferA[37]*textZoomFactor );
        button39.setTextSize(TypedValue.COMPLEX_UNIT_PX, sampleBufferA[38]*textZoomFactor );
        button40.setTextSize(TypedValue.COMPLEX_UNIT_PX, sampleBufferA[39]*textZoomFactor );
        button41.setTextSize(TypedValue.COMPLEX_UNIT_PX, sampleBufferA[40]*textZoomFactor );
        button42.setTextSize(TypedValue.COMPLEX_UNIT_PX, sampleBufferA[41]*textZoomFactor );
        button43.setTextSize(TypedValue.COMPLEX_UNIT_PX, sampleBufferA[42]*textZoomFactor );
        button44.setTextSize(TypedValue.COMPLEX_UNIT_PX, sampleBufferA[43]*textZoomFactor );
        button45.setTextSize(TypedValue.COMPLEX_UNIT_PX, sampleBufferA[44]*textZoomFactor );
        button46.setTextSize(TypedValue.COMPLEX_UNIT_PX, sampleBufferA[45]*textZoomFactor );
        button47.setTextSize(TypedValue.COMPLEX_UNIT_PX, sampleBufferA[46]*textZoomFactor );
        button48.setTextSize(TypedValue.COMPLEX_UNIT_PX, sampleBufferA[47]*textZoomFactor );
        button49.setTextSize(TypedValue.COMPLEX_UNIT_PX, sampleBufferA[48]*textZoomFactor );
        button50.setTextSize(TypedValue.COMPLEX_UNIT_PX, sampleBufferA[49]*textZoomFactor );
        button51.setTextSize(TypedValue.COMPLEX_UNIT_PX, sampleBufferA[50]*textZoomFactor );
        button52.setTextSize(TypedValue.COMPLEX_UNIT_PX, sampleBufferA[51]*textZoomFactor );
        button53.setTextSize(TypedValue.COMPLEX_UNIT_PX, sampleBufferA[52]*textZoomFactor );
        button54.setTextSize(TypedValue.COMPLEX_UNIT_PX, sampleBufferA[53]*textZoomFactor );
        button55.setTextSize(TypedValue.COMPLEX_UNIT_PX, sampleBufferA[54]*textZoomFactor );
        System.out.println("button20.getTextSize() = "+button20.getTextSize());
        System.out.println("button25.getTextSize() = "+button25.getTextSize());
        }else{
            // Example: 1080 px at 480 dpi gives 2.25 inches and a factor of 1.125. Buttons that
            // also get textZoomFactor2 1.1 are scaled by about 1.24.
            textZoomFactor=(float) (0.5*dm.widthPixels/dm.densityDpi);
            float textZoomFactor2=1.1F;
            System.out.println("button1.getTextSize() = "+button1.getTextSize()+"     textZoomFactor = "+textZoomFactor+"     密度为："+ dm.density);

            System.out.println("textZoomFactor = "+textZoomFactor);
            System.out.println("屏幕宽/高 = "+dm.widthPixels+"/"+dm.heightPixels);

            // uiStyle 0 to 4 uses 1.1. Any other stored value, including unknown ones, uses 1.4.
            int uiStyle=activityPrefs.getInt("uiStyle", 0 );
            if(uiStyle==0||uiStyle==1||uiStyle==2||uiStyle==3||uiStyle==4){
                textZoomFactor2=1.1F;
            }else{
                textZoomFactor2=1.4F;
            }

            button1.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[0]*textZoomFactor*textZoomFactor2 );
            System.out.println("button1.setTextSize() = "+baseTextSizes[0]*textZoomFactor*textZoomFactor2 );
            button2.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[1]*textZoomFactor*textZoomFactor2 );
            button3.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[2]*textZoomFactor*textZoomFactor2 );
            button6.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[5]*textZoomFactor*textZoomFactor2 );
            button7.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[6]*textZoomFactor*textZoomFactor2 );
            button8.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[7]*textZoomFactor*textZoomFactor2 );
            button11.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[10]*textZoomFactor*textZoomFactor2 );
            button12.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[11]*textZoomFactor*textZoomFactor2 );
            button13.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[12]*textZoomFactor*textZoomFactor2 );
            button14.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[13]*textZoomFactor*textZoomFactor2 );
            button15.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[14]*textZoomFactor*textZoomFactor2 );
            button16.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[15]*textZoomFactor*textZoomFactor2 );
            button17.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[16]*textZoomFactor*textZoomFactor2 );
            button19.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[18]*textZoomFactor*textZoomFactor2 );
            button20.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[19]*textZoomFactor*textZoomFactor2 );
            // Button 23, button 29, button 33, clearButton and buttons 36 to 55 get only the width
            // factor, without textZoomFactor2.
            button23.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[22]*textZoomFactor );
            button24.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[23]*textZoomFactor*textZoomFactor2 );
            button25.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[24]*textZoomFactor*textZoomFactor2 );
            button29.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[28]*textZoomFactor );
            button30.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[29]*textZoomFactor*textZoomFactor2 );
            button33.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[32]*textZoomFactor );
            clearButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[33]*textZoomFactor );
            button36.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[35]*textZoomFactor );
            button37.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[36]*textZoomFactor );
            button38.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[37]*textZoomFactor );
            button39.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[38]*textZoomFactor );
            button40.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[39]*textZoomFactor );
            button41.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[40]*textZoomFactor );
            button42.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[41]*textZoomFactor );
            button43.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[42]*textZoomFactor );
            button44.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[43]*textZoomFactor );
            button45.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[44]*textZoomFactor );
            button46.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[45]*textZoomFactor );
            button47.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[46]*textZoomFactor );
            button48.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[47]*textZoomFactor );
            button49.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[48]*textZoomFactor );
            button50.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[49]*textZoomFactor );
            button51.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[50]*textZoomFactor );
            button52.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[51]*textZoomFactor );
            button53.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[52]*textZoomFactor );
            button54.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[53]*textZoomFactor );
            button55.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[54]*textZoomFactor );
            System.out.println("button20.getTextSize() = "+button20.getTextSize());
            System.out.println("button25.getTextSize() = "+button25.getTextSize());
        }

        // When saving is on (the default), the stored size is used. If nothing is stored yet, the
        // default is the captured size scaled for the current width. All sizes here are in pixels.
        Boolean saveTextFontSize=prefs.getBoolean("auto_save_text_font_size_check_box", true);
        if(saveTextFontSize!=null&&saveTextFontSize){
            Float textSize=activityPrefs.getFloat("savedTextFontSize", defaultTextSize*textZoomFactor);
            inputField.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize );
        }else{
            inputField.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize*textZoomFactor );
        }
        String sound=prefs.getString("sound_setup_list_preference", "1");
        Drawable sound_on_128 = getResources().getDrawable(R.drawable.sound_on_128);
        Drawable sound_off_128 = getResources().getDrawable(R.drawable.sound_off_128);
        Drawable speak_128 = getResources().getDrawable(R.drawable.speak_128);
        // "1" (also the default) shows the speak icon, and "2" shows sound on. Any other value
        // shows sound off. Both sound buttons always show the same icon.
        if("1".equals(sound)){
            button35.setImageDrawable(speak_128);
            button101.setImageDrawable(speak_128);
        }else if("2".equals(sound)){
            button35.setImageDrawable(sound_on_128);
            button101.setImageDrawable(sound_on_128);
        }else{
            button35.setImageDrawable(sound_off_128);
            button101.setImageDrawable(sound_off_128);
        }
    }

    public void saveConstantListPosition(ListView lst){

        // The saved index is the first visible row, not the selected one.
        int position=lst.getFirstVisiblePosition();
        System.out.println("保存常量分类位置 = "+categoryPosition);
        // categoryPosition is static, so every instance of this activity saves the same shared
        // value.
        activityPrefsEditor.putInt("constantCategoryPosition", categoryPosition);
        activityPrefsEditor.putInt("constantListPosition", position);
        // commit writes synchronously, so both values are stored when this returns.
        activityPrefsEditor.commit();
    }

    /**
     * This always uses the portrait formula, whatever the orientation, and only touches the
     * buttons that take textZoomFactor2 plus button 23. It needs updateTextSizes to have filled
     * baseTextSizes first. Before that every slot is 0, and the buttons get a text size of 0.
     */
    public void applyTextSizeScale(){
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);// 像素密度用计算
        // The formula is the same as the portrait branch of updateTextSizes, so both give equal
        // sizes for the same screen and uiStyle.
        float textZoomFactor=(float) (0.5*dm.widthPixels/dm.densityDpi);
        int uiStyle=activityPrefs.getInt("uiStyle", 0 );
        float textZoomFactor2=1.1F;
        if(uiStyle==0||uiStyle==1||uiStyle==2||uiStyle==3||uiStyle==4){
            textZoomFactor2=1.1F;
        }else{
            textZoomFactor2=1.4F;
        }
        button1.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[0]*textZoomFactor*textZoomFactor2 );
        System.out.println("button1.setTextSize() = "+baseTextSizes[0]*textZoomFactor*textZoomFactor2 );
        button2.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[1]*textZoomFactor*textZoomFactor2 );
        button3.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[2]*textZoomFactor*textZoomFactor2 );
        button6.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[5]*textZoomFactor*textZoomFactor2 );
        button7.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[6]*textZoomFactor*textZoomFactor2 );
        button8.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[7]*textZoomFactor*textZoomFactor2 );
        button11.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[10]*textZoomFactor*textZoomFactor2 );
        button12.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[11]*textZoomFactor*textZoomFactor2 );
        button13.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[12]*textZoomFactor*textZoomFactor2 );
        button14.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[13]*textZoomFactor*textZoomFactor2 );
        button15.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[14]*textZoomFactor*textZoomFactor2 );
        button16.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[15]*textZoomFactor*textZoomFactor2 );
        button17.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[16]*textZoomFactor*textZoomFactor2 );
        button19.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[18]*textZoomFactor*textZoomFactor2 );
        button20.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[19]*textZoomFactor*textZoomFactor2 );
        button23.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[22]*textZoomFactor );
        button24.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[23]*textZoomFactor*textZoomFactor2 );
        button25.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[24]*textZoomFactor*textZoomFactor2 );
        button30.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[29]*textZoomFactor*textZoomFactor2 );
    }

}
