/*
 * Reads characters from a Reader into a ring of three parallel arrays, holding the chars and the
 * line and column at which each was read, for a tokenizer. Callers start each token with
 * beginToken and advance with readChar; backup steps back so that readChar replays stored chars.
 * getImage and the four position getters describe the span from tokenStart to bufferPos. When the
 * write limit is reached, fillBuffer wraps to the front or grows the arrays by 2048 so the current
 * token stays whole.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public final class CharStreamReader
{
  public int bufferSize;
  public int bufferEnd;
  public int tokenStart;
  public int bufferPos;
  public int[] bufferLines;
  public int[] bufferColumns;

  public int column;
  public int line;

  public boolean sawCR;
  public boolean sawLF;

  public Reader reader;
  public char[] buffer;
  public int bufferFill;
  public int backupCount;

  public CharStreamReader(InputStream stream, int line, int column)
  {
    this(stream, line, column, 4096);
  }

  public CharStreamReader(InputStream stream, int line, int column, int bufferSize)
  {
    this(new InputStreamReader(stream), line, column, bufferSize);
  }

  public CharStreamReader(Reader reader, int line, int column, int bufferSize)
  {
    // Set to -1 so that the first readChar advances to index 0.
    this.bufferPos = -1;
    this.column = 0;
    this.line = 1;

    this.bufferFill = 0;
    this.backupCount = 0;

    this.sawCR = false;
    this.sawLF = false;

    this.reader = reader;

    this.line = line;
    // One less than requested because updateLineColumn adds one before storing it.
    this.column = column - 1;

    this.bufferSize = bufferSize;
    this.bufferEnd = bufferSize;

    this.buffer = new char[bufferSize];

    this.bufferLines = new int[bufferSize];
    this.bufferColumns = new int[bufferSize];
  }

  public final char beginToken() throws IOException
  {
    // While the first char is read, -1 means no token holds any buffer space, which lets
    // fillBuffer reset to index 0.
    tokenStart = -1;

    char currChar = readChar();

    tokenStart = bufferPos;

    return currChar;
  }

  private final void expandBuffer(boolean wrapAround)
  {
    char[] newBuffer = new char[bufferSize + 2048];
    int[] newLines = new int[bufferSize + 2048];
    int[] newColumns = new int[bufferSize + 2048];

    try
    {
      if (wrapAround)
      {
        System.arraycopy(buffer, tokenStart, newBuffer, 0, bufferSize - tokenStart);
        // Copies bufferPos chars from the front, indices 0 to bufferPos - 1, after the tail copied
        // above.
        System.arraycopy(buffer, 0, newBuffer, bufferSize - tokenStart, bufferPos);
        buffer = newBuffer;

        System.arraycopy(bufferLines, tokenStart, newLines, 0, bufferSize - tokenStart);
        System.arraycopy(bufferLines, 0, newLines, bufferSize - tokenStart, bufferPos);
        bufferLines = newLines;

        System.arraycopy(bufferColumns, tokenStart, newColumns, 0, bufferSize - tokenStart);
        System.arraycopy(bufferColumns, 0, newColumns, bufferSize - tokenStart, bufferPos);
        bufferColumns = newColumns;

        bufferPos += bufferSize - tokenStart;
        bufferFill = bufferPos;
      }
      else
      {
        System.arraycopy(buffer, tokenStart, newBuffer, 0, bufferSize - tokenStart);
        buffer = newBuffer;

        System.arraycopy(bufferLines, tokenStart, newLines, 0, bufferSize - tokenStart);
        bufferLines = newLines;

        System.arraycopy(bufferColumns, tokenStart, newColumns, 0, bufferSize - tokenStart);
        bufferColumns = newColumns;

        bufferPos -= tokenStart;
        // Shifting by tokenStart keeps the indices relative: tokenStart 100 and bufferPos 4096
        // leave bufferPos and bufferFill at 3996, where the next read appends.
        bufferFill = bufferPos;
      }
    } catch (Throwable emptyPointer)
    {
      throw new Error(emptyPointer.getMessage());
    }

    bufferSize += 2048;
    bufferEnd = bufferSize;
    tokenStart = 0;
  }

  private final void fillBuffer() throws IOException
  {
    if (bufferFill == bufferEnd)
    {
      if (bufferEnd == bufferSize)
      {
        // When the token starts past 2048, writing wraps to the front and stops at tokenStart; for
        // example, size 4096 with tokenStart 3000 reuses indices 0 to 2999.
        if (tokenStart > 2048)
        {
          bufferFill = 0;
          bufferPos = 0;
          bufferEnd = tokenStart;
        }
        else if (tokenStart < 0)
        {
          bufferFill = 0;
          bufferPos = 0;
        }
        else
        {
          expandBuffer(false);
        }
      }
      else if (bufferEnd > tokenStart)
      {
        bufferEnd = bufferSize;
      }
      else if ((tokenStart - bufferEnd) < 2048)
      {
        // Fewer than 2048 free slots remain before the token, so the ring is unrolled into a
        // buffer 2048 larger.
        expandBuffer(true);
      }
      else
      {
        // Enough free room lies before the token, so writing simply stops at tokenStart.
        bufferEnd = tokenStart;
      }
    }

    int numRead;

    try
    {
      if ((numRead = reader.read(buffer, bufferFill, bufferEnd - bufferFill)) == -1)
      {
        reader.close();
        throw new IOException();
      }
      else
      {
        bufferFill += numRead;
      }
    } catch (IOException readEx)
    {
      // On failure readChar's advance is undone, and backup(0) maps -1 back to bufferSize - 1; an
      // unfinished beginToken takes that index as its start.
      --bufferPos;
      backup(0);

      if (tokenStart == -1)
      {
        tokenStart = bufferPos;
      }

      throw readEx;
    }
  }

  public final String getImage()
  {
    if (bufferPos >= tokenStart)
    {
      return new String(buffer, tokenStart, bufferPos - tokenStart + 1);
    }
    else
    {
      // When the token wraps past the end, for example size 4096, tokenStart 4095 and bufferPos 0,
      // the image is buffer[4095] followed by buffer[0].
      return (new StringBuffer(String.valueOf(new String(buffer, tokenStart, bufferSize - tokenStart)))).append(new String(buffer, 0, bufferPos + 1)).toString();
    }
  }

  private final void updateLineColumn(char currChar)
  {
    column++;

    if (sawLF)
    {
      int tempLine = line;
      sawLF = false;
      column = 1;
      line = tempLine + 1;
    }

    else if (sawCR)
    {
      sawCR = false;

      // For CRLF the new line is deferred past the LF, so the pair advances the line only once.
      if (currChar == '\n')
      {
        sawLF = true;
      }
      else
      {
        int tempLine = line;
        column = 1;
        line = tempLine + 1;
      }
    }

    switch(currChar)
    {
      case 13:
        sawCR = true;
        break;

      case 10:
        sawLF = true;
        break;

      case 9:
        column--;
        // Rounds up to the next multiple of 8: a tab read at column 9 becomes 8, then 8 + 8 = 16.
        column += (8 - (column & 7));
        break;

      default:
        break;
    }

    bufferLines[bufferPos] = line;
    bufferColumns[bufferPos] = column;
  }

  public final void backup(int numCharsBack)
  {
    backupCount += numCharsBack;
    bufferPos -= numCharsBack;

    if (bufferPos < 0)
    {
      bufferPos += bufferSize;
    }
  }

  public final int getBeginColumn()
  {
    return bufferColumns[tokenStart];
  }

  public final int getBeginLine()
  {
    return bufferLines[tokenStart];
  }

  public final int getEndColumn()
  {
    return bufferColumns[bufferPos];
  }

  public final int getEndLine()
  {
    return bufferLines[bufferPos];
  }

  public final char readChar() throws IOException
  {
    if (backupCount > 0)
    {
      --backupCount;
      // On the replay path the line and column were stored on the first read, and the position
      // wraps from bufferSize - 1 to 0.
      return (char) (255 & buffer[(bufferPos == bufferSize - 1) ? bufferPos = 0 : (bufferPos += 1)]);
    }

    if (++bufferPos >= bufferFill)
    {
      fillBuffer();
    }

    char currChar = (char) (255 & buffer[bufferPos]);

    updateLineColumn(currChar);

    return currChar;
  }
}
