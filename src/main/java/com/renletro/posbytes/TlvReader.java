/*
 * Walks a buffer of tag-length-value records, one record at a time. The constructor parses the
 * header at start. Each advance moves past the current value and parses the next header, and
 * getValue copies the current value while valid holds. A tag byte of 0x00 or 0xFF, an unsupported
 * length form, or a header that runs off the array ends the walk, and once valid is false advance
 * keeps returning false.
 */
package com.renletro.posbytes;

public class TlvReader
{
  private byte[] buffer;
  private int end;
  private int position;
  private int start;
  private boolean valid;
  private int valueLength;
  private int valueOffset;
  
  public TlvReader(byte[] buffer, int start, int end)
  {
    this.buffer = buffer;
    this.start = start;
    this.end = end;
    this.position = start;
    this.valid = parseHeader();
  }
  
  // Reads the tag byte and the length (short form, 0x81 or 0x82 form) at the current position
  private boolean parseHeader()
  {
    boolean result = false;
    try
    {
      // A tag byte of 0x00 or 0xFF is taken as the end of the records.
      if ((this.buffer[this.position] == 0) || ((this.buffer[this.position] & 0xFF) == 255)) {
        return result;
      }
      // Short form: the bytes 5A 03 give valueLength 3, with the value starting at position + 2.
      if ((this.buffer[(this.position + 1)] & 0xFF) < 128)
      {
        this.valueLength = (this.buffer[(this.position + 1)] & 0xFF);
        this.valueOffset = (this.position + 2);
      }
      else if ((this.buffer[(this.position + 1)] & 0xFF) == 129)
      {
        this.valueLength = (this.buffer[(this.position + 2)] & 0xFF);
        this.valueOffset = (this.position + 3);
      }
      else
      {
        if ((this.buffer[(this.position + 1)] & 0xFF) != 130) {
          return result;
        }
        // Two-byte big-endian length: 82 01 00 gives 256, with the value starting at position + 4.
        this.valueLength = ((this.buffer[(this.position + 2)] & 0xFF) << 8 | this.buffer[(this.position + 3)] & 0xFF);
        this.valueOffset = (this.position + 4);
      }
    }
    catch (ArrayIndexOutOfBoundsException e)
    {
      // A header cut off by the end of the array is reported as invalid instead of throwing.
      return result;
    }
    if (this.valueLength + this.valueOffset <= this.start + this.end) {
      result = true;
    }
    return result;
  }
  
  public boolean advance()
  {
    boolean result = false;
    if (this.valid)
    {
      // The next header starts right after the current value.
      this.position = (this.valueOffset + this.valueLength);
      this.valid = parseHeader();
      result = this.valid;
    }
    return result;
  }
  
  public byte[] getValue()
  {
    if (!this.valid) {
      return null;
    }
    byte[] value = new byte[this.valueLength];
    System.arraycopy(this.buffer, this.valueOffset, value, 0, this.valueLength);
    return value;
  }
  
  public boolean isValid()
  {
    return this.valid;
  }
}
