/*
 * Stops an EditText from entering text selection by three means. Long presses are consumed, and
 * the selection action mode is refused. On every touch-down, the hidden Editor flags that enable
 * insertion and selection handles are cleared by reflection. Typing and placing the cursor by tap
 * still work, because the touch listener returns false.
 */
package app.util;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;

public class EditTextHelper {
    
    @SuppressLint("ClickableViewAccessibility")
    public static void disableTextSelection(EditText editText) {
        // 只需要让文本选择工具栏不能显示,执行的操作项也无所谓(因为不会被执行到),返回false
        try{
            if (editText == null) {
                return;
            }
            // 禁止长按选中
                editText.setOnLongClickListener((View v) -> {
                    // Consuming the long click keeps the framework from starting word selection.
                    return true; // 拦截长按事件
                });
                editText.setLongClickable(false);
                editText.setOnTouchListener((View v, android.view.MotionEvent event) -> {
                    if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                        hideSelectionControllers(editText);
                    }
                    // Returning false lets the EditText handle the touch as usual once the flags
                    // are cleared.
                    return false;
                });
        
        editText.setCustomSelectionActionModeCallback(new android.view.ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(android.view.ActionMode mode, android.view.Menu menu) {
                // Returning false cancels the action mode, so no selection toolbar appears and the
                // other callbacks are never reached.
                return false;
            }
            
            @Override
            public boolean onPrepareActionMode(android.view.ActionMode mode, android.view.Menu menu) {
                return false;
            }
            
            @Override
            public boolean onActionItemClicked(android.view.ActionMode mode, android.view.MenuItem item) {
                return false;
            }
            
            @Override
            public void onDestroyActionMode(android.view.ActionMode mode) {
            
            }
        });
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }
    
    private static void hideSelectionControllers(final EditText editText) {
        try {
            // 获取TextView的mEditor对象
            Field editorField = TextView.class.getDeclaredField("mEditor");
            editorField.setAccessible(true);
            Object editor = editorField.get(editText);

            // 获取Editor类
            Class<?> editorClass = Class.forName("android.widget.Editor");

            // 禁用插入点和选择手柄（选择点/插入点）
            Field insertControllerField = editorClass.getDeclaredField("mInsertionControllerEnabled");
            insertControllerField.setAccessible(true);
            insertControllerField.set(editor, false);

            Field selectControllerField = editorClass.getDeclaredField("mSelectionControllerEnabled");
            selectControllerField.setAccessible(true);
            selectControllerField.set(editor, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
