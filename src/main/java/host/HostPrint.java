/*
 * Writes plain-text reports to a UTF-8 file, tracking the current column so that each line can be
 * capped at maxChar characters. Call open before printing: until then, and after close, print
 * calls write nothing. nChar counts the characters on the current line and only nl resets it.
 * pr(char[]) uses that count to wrap overflowing text onto a new line, indented back to its
 * starting column. Labels are padded to the width of the longest label so that the values after
 * them line up.
 */
package host;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

// classe di utilita' per la stampa dei report

public class HostPrint {
  
  private String filename = null;
  private PrintWriter ps = null;
  private int nChar = 0; // numero di caratteri stampati nella riga corrente
  /**
   * A negative value means no limit, since pr(char) checks the limit only when maxChar >= 0.
   */
  private int maxChar = -1; // numero di caratteri stampabili massimo
  private String[] labels = null;
  private int maxLabelsChar = 0;
  
  public HostPrint(String filename) {
    this(filename, -1);
  }

  public HostPrint(String filename, int maxChar) {
    this.filename = filename;
    this.maxChar = maxChar;
  }
  
  public void open() throws Exception {
    if ((ps == null) && (filename != null)) {
      FileOutputStream fileOut = new FileOutputStream(filename);
      OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOut, "UTF-8");
      ps = new PrintWriter(new BufferedWriter(outputStreamWriter));
    }
  }

  public void close() {
    if (ps != null) {
      ps.flush();
      ps.close();
      ps = null;
    }
  }


  // ############## utilita' per la stampa

  public boolean pr(char c) { // stampa un carattere
    boolean ok = true;
    if (ps != null) {
      // At the limit nothing is printed and false is returned, so the caller must start a new line
      // itself.
      if ((maxChar >= 0) && (nChar >= maxChar)) {
        ok = false;
      } else {
        ps.print(c);
        nChar++;
      }
    }
    return ok;
  }

  public void pr(String text) {
    pr(text, -1);
  }

  public void pr(String text, int len) { // stampa una riga di testo
    pr((text != null ? text.toCharArray() : null), len);
  }
  
  public void pr(char[] s) {
    pr(s, -1); // stampa tutta la riga
  }
  
  public void pr(char[] s, int len) { // stampa una riga di testo
    int i = 0;
    if (s != null) {
      int salvaChar = nChar;
      // With maxChar 10 and a start at column 6, "abcdef" prints "abcd", then a new line, spaces
      // up to column 6, then "ef".
      for (; (i < s.length) && ((len < 0) || (i < len)); i++) {
        if (! pr(s[i])) { // se non ha stampato va a capo e prova a stampare di nuovo
          nl();
          tab(salvaChar);
          pr(s[i]);
        }
      }
    }
    // Pads to a fixed width: "ab" with len 5 gets 3 trailing spaces, and null text with len 5 gets
    // 5.
    if (i < len) { // completa la riga (allinea i campi di lunghezza uguale)
      space(len - i);
    }
  }

  public void prnl(String text) {
    pr(text);
    nl();
  }


  public void prun(String text) {
    if (text != null) {
      int salvaChar = nChar;
      prnl(text);
      space(salvaChar);
      prnl('-', text.length());
    }
  }


  public void prcenter(String text) {
    if (text != null) {
      // With maxChar 40, nChar 0 and 10 characters of text this prints 15 spaces; a negative count
      // prints none.
      space((maxChar - nChar - text.length()) / 2);
      prnl(text);
    }
  }

  
  public void pr(int num) {
    pr(String.valueOf(num));
  }
  
  public void prnl(int num) {
    prnl(String.valueOf(num));
  }
  

  public void pr(char c, int num) {
    for (int i = 0; i < num; i++) {
      pr(c);
    }
  }
  
  public void prnl(char c, int num) {
    pr(c, num);
    nl();
  }
  
  
  public void prall(char c) {
    if (maxChar > 0) {
      // Fills the rest of the line up to the limit, then ends it.
      pr(c, (maxChar - nChar));      
      nl();
    }
  }

  
  public void space(int num) {
    for (int i = 0; i < num; i++) {
      pr(' ');
    }
  }
  
  public void tab(int col) {
    if (nChar < col) {
      space(col - nChar);
    }
  }

  
  public void nl() {
    if (ps != null) {
      ps.println();
      nChar = 0;
    }
  }

 
  public void nl(int num) {
    for (int i = 0; i < num; i++) {
      nl();
    }
  }


  public void setLabels(String[] labs) {
    labels = labs;
    maxLabelsChar = 0;
    int len;
    for (int i = 0; i < labels.length; i++) {
      // Null labels count as zero characters.
      len = (labels[i] != null ? labels[i].length() : 0);
      if (len > maxLabelsChar) {
        maxLabelsChar = len;
      }
    }
  }

  public void prlabel(int ind) {
    if ((labels != null) && (ind < labels.length)) {
      pr(labels[ind], maxLabelsChar);
    }
  }


  public int getLabelsChar() {
    return maxLabelsChar;
  }

  public int getLineChar() {
    return nChar;
  }


}
