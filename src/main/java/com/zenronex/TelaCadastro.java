/*
 * Registration screen that collects a name, an email, a code, a WhatsApp value and a device token,
 * checks them, and posts them as a form-encoded string to a fixed URL from a background task.
 * onCreate binds the views and wires the listeners. The register listener checks connectivity,
 * validates, fills the shared parametros field, then starts SolicitaDados, which reads parametros
 * off the main thread and acts on the reply text. The token only appears once the switch is
 * clicked, which copies it from SharedPrefManager into textViewToken. onPause finishes this
 * activity, so leaving it by any path ends it.
 */
package com.zenronex;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

public class TelaCadastro extends AppCompatActivity  implements View.OnClickListener{

    Button PasswordButton1, btnRegistrar, CarrinhoZenronex, Pesquisar, Mercados;
    /**
     * Set just before SolicitaDados starts and passed to it as its only argument.
     */
    String url= "";
    /**
     * Written by the register listener before execute() and read by SolicitaDados on its
     * background thread, so it must be filled before the task starts.
     */
    String parametros="";
    boolean res= false;
    EditText editNome, editEmail2, editParente2, editCelular2, editSenha2;
    ImageView btnCancelar;
    TextView txtAguarde, um, dois, tres, quatro;
    private TextView textViewToken;
    Switch buttonDisplayToken;

    /**
     * Back opens ZenronexWebView instead of the default back behaviour. onPause then finishes this
     * screen.
     */
    public void onBackPressed() {
        Intent intent  = new Intent(TelaCadastro.this, ZenronexWebView.class);
        startActivity(intent);
    }

    private boolean isEmailValido(String email){
        return !email.isEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
    @Override
    public void onClick(View v) {

        // Runs on every switch click, before the token check, whatever the token turns out to be.
        btnRegistrar.setVisibility(View.VISIBLE);
        txtAguarde.setVisibility(View.VISIBLE);

        editNome.setVisibility(View.VISIBLE);
        editParente2.setVisibility(View.VISIBLE);
        editSenha2.setVisibility(View.VISIBLE);
        editEmail2.setVisibility(View.VISIBLE);
        um.setVisibility(View.VISIBLE);
        dois.setVisibility(View.VISIBLE);
        tres.setVisibility(View.VISIBLE);
        quatro.setVisibility(View.VISIBLE);

        if (v == buttonDisplayToken) {

            // The token reaches the server only through textViewToken's text, which the register
            // listener reads.
            String token = SharedPrefManager.getInstance(TelaCadastro.this).getDeviceToken();

            // A null token leaves the token empty and shows an error text as its hint.
            if (token != null) {
                textViewToken.setText(token);
            } else {
                textViewToken.setHint("*Erro ao gerar o token do celular*");
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tela_cadastro);


        Mercados =  (Button) findViewById(R.id.btncarrinho);
        um =  (TextView) findViewById(R.id.um);
        dois =  (TextView) findViewById(R.id.dois);
        tres =  (TextView) findViewById(R.id.tres);
        quatro=  (TextView) findViewById(R.id.quatro);
        CarrinhoZenronex = (Button) findViewById(R.id.home);
        Pesquisar = (Button) findViewById(R.id.pesquisar);

        editNome = (EditText) findViewById(R.id.editNome);
        editEmail2 = (EditText) findViewById(R.id.editEmail2);
        editParente2 = (EditText) findViewById(R.id.editParente2);
        editCelular2 = (EditText) findViewById(R.id.editCelular2);
        editSenha2 = (EditText) findViewById(R.id.editSenha2);
        btnCancelar=  (ImageView) findViewById(R.id.btnCancelar);
        btnRegistrar = (Button)findViewById(R.id.btnRegistrar);
        PasswordButton1=(Button)findViewById(R.id.senhabutton1);
        txtAguarde = (TextView) findViewById(R.id.txtAguarde);
        textViewToken = (TextView) findViewById(R.id.textViewToken);
        buttonDisplayToken = (Switch) findViewById(R.id.buttonDisplayToken);
        buttonDisplayToken.setOnClickListener(this);

        // Shows the password while the button is held down
        PasswordButton1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for down and up consumes those events; any other action returns
                // false and is left to the view.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // While the finger is down the password is shown; ACTION_UP restores the
                    // masked text input type.
                    editSenha2.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    editSenha2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    return false;
                }
                return true;
            }


        });


        Pesquisar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TelaCadastro.this, Pesquisar.class);
                startActivity(intent);
                // Each navigation button also calls finish() itself, although onPause would end
                // this screen anyway.
                finish();

            }
        });

        CarrinhoZenronex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TelaCadastro.this, ZenronexWebView.class);
                startActivity(intent);
                finish();
            }
        });

        Mercados.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TelaCadastro.this, Mercados.class);
                startActivity(intent);
                finish();
            }
        });



        // Cancel shows a toast and opens ZenronexWebView. This screen is then ended by onPause,
        // not here.
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater inflater = getLayoutInflater();
                View layout = inflater.inflate(R.layout.cancelar,
                        (ViewGroup) findViewById(R.id.toast_root_view));
                TextView text = (TextView) layout.findViewById(R.id.toast_header);
                text.setText("Cadastro Cancelado!");
                Toast toast = new Toast(getApplicationContext());
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(layout);
                toast.show();
                Intent abreZenronex = new Intent(TelaCadastro.this, ZenronexWebView.class);
                startActivity(abreZenronex);
            }
        });

        // setFilters replaces the view's whole filter array, so any filter set in the layout is
        // dropped and the code is capped at 11 characters.
        editParente2.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(11)
        });

        // Same replacement for editSenha2, capped at 13 characters; its text is what gets sent as
        // whatsapp.
        editSenha2.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(13)
        });
        btnRegistrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Connectivity is checked before the fields are read: with no connected active
                // network, only a toast appears and nothing is validated or sent.
                ConnectivityManager connMgr = (ConnectivityManager)
                        getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    String nome = editNome.getText().toString();
                    String email = editEmail2.getText().toString();

                    // The whatsapp value is read from editSenha2, the field with the
                    // show-while-pressed button.
                    String whatsapp = editSenha2.getText().toString();
                    String token = textViewToken.getText().toString();
                    String codigo = editParente2.getText().toString();
                    

                    // Checks run in order (name, email, whatsapp, token), and the first empty one
                    // shows its toast, takes focus and stops the send. The code is not checked, so
                    // an empty one is sent as "codigo=". The email is only tested for emptiness
                    // here.
                    if (nome.isEmpty()) {
                        LayoutInflater inflater = getLayoutInflater();
                        View layout = inflater.inflate(R.layout.nome,
                                (ViewGroup) findViewById(R.id.toast_root_view));
                        TextView text = (TextView) layout.findViewById(R.id.toast_header);
                        text.setText("Nome e Sobrenome");

                        TextView text2 = (TextView) layout.findViewById(R.id.toast_body);
                        text2.setText("Digite o Nome e Sobrenome");
                        Toast toast = new Toast(getApplicationContext());
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.setView(layout);
                        toast.show();
                        editNome.requestFocus();
                    } else if (email.isEmpty()) {
                        LayoutInflater inflater = getLayoutInflater();
                        View layout = inflater.inflate(R.layout.email,
                                (ViewGroup) findViewById(R.id.toast_root_view));
                        TextView text = (TextView) layout.findViewById(R.id.toast_header);
                        text.setText("Email");
                        TextView text2 = (TextView) layout.findViewById(R.id.toast_body);
                        text2.setText("Digite seu Email");
                        Toast toast = new Toast(getApplicationContext());
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.setView(layout);
                        toast.show();
                        editEmail2.requestFocus();

                    } else if (whatsapp.isEmpty()) {
                        LayoutInflater inflater = getLayoutInflater();
                        View layout = inflater.inflate(R.layout.senha,
                                (ViewGroup) findViewById(R.id.toast_root_view));
                        TextView text = (TextView) layout.findViewById(R.id.toast_header);
                        text.setText("WhatsApp");
                        TextView text2 = (TextView) layout.findViewById(R.id.toast_body);
                        text2.setText("Digite seu WhatsApp");
                        Toast toast = new Toast(getApplicationContext());
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.setView(layout);
                        toast.show();
                        editSenha2.requestFocus();
                    }  else if (token.isEmpty()) {
                        LayoutInflater inflater = getLayoutInflater();
                        View layout = inflater.inflate(R.layout.token,
                                (ViewGroup) findViewById(R.id.toast_root_view));
                        TextView text = (TextView) layout.findViewById(R.id.toast_header);
                        text.setText("");
                        TextView text2 = (TextView) layout.findViewById(R.id.toast_body);
                        text2.setText("");
                        Toast toast = new Toast(getApplicationContext());
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.setView(layout);
                        toast.show();
                        textViewToken.requestFocus();
                    }

                    else {
                        // Hiding the button stops a second tap from starting another request while
                        // this one runs; onPostExecute shows it again only on "cadastro_erro".
                        btnRegistrar.setVisibility(View.INVISIBLE);
                        txtAguarde.setVisibility(View.VISIBLE);
                        url = "https://loja.example/appweb/conexao/apiclientevip/clientevip.php";
                        // Uri.encode escapes each value so that an & or = inside it cannot split
                        // the form fields; for example, nome "Ana & Bia" is sent as
                        // "Ana%20%26%20Bia".
                        parametros = "nome=" + Uri.encode(nome) + "&email=" + Uri.encode(email)+"&codigo=" + Uri.encode(codigo) + "&token="+ Uri.encode(token) +  "&whatsapp=" + Uri.encode(whatsapp) ;
                        new  SolicitaDados().execute(url);


                    }
                } else {
                    Toast.makeText(getApplicationContext(),"Nenhuma conexão foi detectada, verifique sua rede 4G ou WiFi e tente novamente. ",Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    @Override
    protected void onPause() {
        // Called whenever another activity covers this one or the app goes to the background, so
        // the screen never stays on the back stack.
        super.onPause();
        finish();
    }

    /**
     * Inner, non-static task, so it reads the activity's parametros and updates its views
     * directly.
     */
    private class SolicitaDados extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            // Hands the URL and the shared parametros to Conexao.postDados; its returned text is
            // passed to onPostExecute on the main thread.
            return Conexao.postDados(strings[0], parametros);

        }
        @Override
        protected void onPostExecute(String resultado) {
            // The reply is matched by substring. "cadastro_ok" opens ZenronexWebView, after which
            // onPause finishes this screen; "cadastro_erro" restores the button and hides the wait
            // text. Any other reply leaves the button hidden and txtAguarde showing.
            if (resultado.contains("cadastro_ok")) {
                Intent abreZenronex = new Intent(TelaCadastro.this, ZenronexWebView.class);
                startActivity(abreZenronex);
                Toast.makeText(getApplicationContext(),"Seu registro foi realizado com sucesso!",Toast.LENGTH_LONG).show();
            } else if(resultado.contains("cadastro_erro")) {

                btnRegistrar.setVisibility(View.VISIBLE);
                txtAguarde.setVisibility(View.INVISIBLE);
                Toast.makeText(getApplicationContext(),"Código do cartão inválido!",Toast.LENGTH_LONG).show();

            }

        }
    }
}
