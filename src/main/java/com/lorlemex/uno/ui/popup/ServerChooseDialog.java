/*
 * Lets the user pick a WebSocket server from a fixed list and reconnect to it. The spinner starts
 * on the URI that ServerChooseUtil reports as current. Connect asks the protocol to reconnect only
 * when a different URI is chosen, and the dialog stays open afterwards.
 */
package com.lorlemex.uno.ui.popup;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.lorlemex.uno.ApplicationWrapper;
import com.lorlemex.uno.R;
import com.lorlemex.uno.net.util.ServerChooseUtil;

import java.util.Arrays;
import java.util.List;

public class ServerChooseDialog extends AlertDialog {
    public ServerChooseDialog(final Context context) {
        super(context, R.style.com_lorlemex_uno_style_AlertDialogTheme);
        setCancelable(true);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.dialog_choose_server, null);
        final Spinner spinner = (Spinner) popupView.findViewById(R.id.spinner);

        List<String> list = Arrays.asList(
                "ws://192.168.56.1:3000/",
                "ws://192.168.1.159:3000/",
                "ws://203.0.113.10:7001/",
                "ws://server-one.example:8000/",
                "ws://server-two.example:8000/",
                "ws://server-three.example:8000/",
                "ws://server-four.example:8000/",
                "ws://server-five.example:8000/"
        );

        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.item_simple_spinner, list);

        spinner.setAdapter(adapter);
        // getPosition returns -1 when the current URI is not in the list.
        spinner.setSelection(adapter.getPosition(ServerChooseUtil.getCurrentWsUri()));

        popupView.findViewById(R.id.buttonConnect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getSelectedItem is null only when nothing is selected; in that case the click
                // does nothing.
                Object item = spinner.getSelectedItem();
                if (item != null) {
                    String wsUri = (String) item;

                    // The toast appears even when the chosen URI is already the current one and no
                    // reconnect happens.
                    Toast.makeText(context, "connecting to " + wsUri, Toast.LENGTH_SHORT).show();
                    if (!wsUri.equals(ServerChooseUtil.getCurrentWsUri())) {
                        ApplicationWrapper.getInstance().getProtocol().manualReconnect(wsUri);
                    }
                }
            }
        });

        setView(popupView);
    }
}
