package unnamed;

/**
   A field value record holds the typed value of a field, either a
   single value or an array of value items.

   <p>kind selects the value container: 1 int, 2 boolean, 3 string,
   4 number.
*/


public class FieldValueRecord extends Value {

  // type of data contained in the array items, if array, else value
  public int kind;

  // is or is not an array
  public boolean isArray;
  public boolean flag;

  // scalar value containers
  public int intValue;
  public boolean boolValue;
  public String stringValue;
  public int numValue;

  // Initialized selectively to hold array.
  public ValueArray arrayValue;

  public int getType() {return 10;}

  public FieldValueRecord() {
    arrayValue = new ValueArray();
  }

  public FieldValueRecord(MsgChannel mc) {
   
    // get type / kind
    kind = mc.receiveInt();
    isArray = (mc.receiveInt() != 0 ? true : false);
    flag = (mc.receiveInt() != 0 ? true : false);

    if (isArray) {

      arrayValue = new ValueArray();
      arrayValue.count = mc.receiveInt();

      // with no items the item array stays null
      if (arrayValue.count != 0) {

	// create array value
	arrayValue.items = new ValueItem[arrayValue.count];
      
	for (int i = 0; i < arrayValue.count; i++) {
	  // fill array value
	  arrayValue.items[i] = new ValueItem();
	  ValueItem item = arrayValue.items[i];

	  item.present = (mc.receiveInt() != 0 ? true : false);

	  switch (kind)  {
	  case 3:
	    item.stringValue = (new TextValue(mc)).getValue();
	    break;
      
	  case 1:
	    item.intValue= mc.receiveInt();
	    break;

	  case 4:
	    item.numValue = mc.receiveInt();
	    break;

	  case 2:
	    item.boolValue = (mc.receiveInt() != 0 ? true : false);
	    break;
	  }
	}
      } else {
	arrayValue.items = null;
      }

    } else {
      
      // receive the scalar value for this kind
      switch (kind) {
      case 3:
	stringValue = (new TextValue(mc)).getValue();
	break;
      
      case 1:
	intValue = mc.receiveInt();
	break;

      case 4:
	numValue = mc.receiveInt();
	break;

      case 2:
	boolValue = (mc.receiveInt() != 0 ? true : false);
	break;

      }
    }
  }
  
  public void write(MsgChannel mc) {
    mc.sendInt(kind);
    if (isArray) mc.sendInt(1);
    else mc.sendInt(0);
    if (flag) mc.sendInt(1);
    else mc.sendInt(0);

     if (isArray) {
      // send itemcount when were array
      mc.sendInt(arrayValue.count);
      
      for (int i = 0; i < arrayValue.count; i++) {
	ValueItem item = arrayValue.items[i];

	if (item.present) {
	  mc.sendInt(1);
	} else {
	  mc.sendInt(0);
	}

	switch(kind) {
	case 3:
	  new TextValue(item.stringValue).write(mc);
	  break;

	case 1:
	  mc.sendInt(item.intValue);
	  break;

	case 2:
	  if (item.boolValue) mc.sendInt(1);
	  else mc.sendInt(0);
	  break;

	case 4:
	  mc.sendInt(item.numValue);
	  break;
	}
      }

    } else {
      // send non-array value
      switch(kind) {
      case 3:
	// send the string
	new TextValue(stringValue).write(mc);
	break;

	// send int
      case 1:
	mc.sendInt(intValue);
	break;

      case 2:
	if (boolValue) mc.sendInt(1);
	else mc.sendInt(0);
	break;

      case 4:
	mc.sendInt(numValue);
	break;
      }
    }
  }
}
