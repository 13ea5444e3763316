package unnamed;

import java.applet.Applet;
import java.net.URL;
import java.net.URLEncoder;

/** Convenience class for invoking a URL via the OVwWwLauncher facility */
public class UrlLauncher {
  public Applet applet;

  // optional fields
  public String windowName = null;
  /**
   * These defaults are the flag values that setLevel(1) sets.
   */
  public int level = 1;
  public boolean toolbar = true;
  public boolean location = true;
  public boolean status = true;
  public boolean scrollbars = true;
  public boolean resizable = true;
  public int width = 0;
  public int height = 0;

  /** Construct with reference to applet */
  public UrlLauncher(Applet applet) {
    this.applet = applet;
  }

  /** @return the applet */
  public Applet getApplet() {
    return applet;
  }

  /**
   * Set the applet
   */
  public void setApplet(Applet applet) {
    this.applet = applet;
  }

  /**
   * Set the name of the window to be used if invoked via "system browser"
   * mechanism
   */
  public void setWindowName(String handle) {
    this.windowName = handle;
  }

  /**
   * Set browser level to use.  Also sets other params accordingly.
   * If level is one of the named value, that is used to determine the
   * level.
   *
   * @param levelStr "full", "intermediate" or "limited" (levels 1, 2 and 3,
   *   respectively); anything else gives level 1
   */
  public void setLevel(String levelStr) {
    // map string to a level code
    int levelCode;
    if (levelStr == null) {
      levelCode = 1;
    } else if (levelStr.equals("full")) {
      levelCode = 1;
    } else if (levelStr.equals("intermediate")) {
      levelCode = 2;
    } else if (levelStr.equals("limited")) {
      levelCode = 3;
    } else {
      levelCode = 1;
    }

    setLevel(levelCode);
  }

  /**
   * Set browser level to use, also setting other params accordingly.
   * @param level value must be 1, 2, or 3.
   */
  public void setLevel(int level) {
    this.level = level;
    // Levels 1 and 2 set the same flags. They differ only in that the flag setters are ignored at
    // level 1 and Menubar is "yes" only at level 1.
    switch (level) {
    case 1:
      toolbar = true;
      location = true;
      status = true;
      scrollbars = true;
      resizable = true;
      break;
    case 2:
      toolbar = true;
      location = true;
      status = true;
      scrollbars = true;
      resizable = true;
      break;
    case 3:
      toolbar = false;
      location = false;
      status = false;
      scrollbars = false;
      resizable = true;
      break;
    default:
      // An out-of-range level falls back to 1 but leaves the flags as they were.
      this.level = 1;
      break;
    }
  }

  /** Set flag for toolbar/"menubar" controls */
  public void setToolbar(String value) {
    // NOP if level is the full level
    if (level == 1) {
      // At level 1 the flags are fixed, so setLevel must be called before any flag setter for that
      // setter to have any effect.
      return;
    }

    // A null or empty string leaves the flag unchanged; any other string except "on" clears it.
    if (value != null && !value.equals("")) {
      setToolbar(parseFlag(value));
      }
  }

  /** Set flag for toolbar/"menubar" controls */
  public void setToolbar(boolean value) {
    // NOP if level is the full level
    if (level == 1) {
      return;
    }

    this.toolbar = value;
  }

  /** Set flag for location bar */
  public void setLocation(String value) {
    // NOP if level is the full level
    if (level == 1) {
      return;
    }

    if (value != null && !value.equals("")) {
      setLocation(parseFlag(value));
      }
  }

  /** Set flag for location bar */
  public void setLocation(boolean value) {
    // NOP if level is the full level
    if (level == 1) {
      return;
    }

    this.location = value;
  }

  /** Set flag for status bar */
  public void setStatus(String value) {
    // NOP if level is the full level
    if (level == 1) {
      return;
    }

    if (value != null && !value.equals("")) {
      setStatus(parseFlag(value));
      }
  }

  /** Set flag for status bar */
  public void setStatus(boolean value) {
    // NOP if level is the full level
    if (level == 1) {
      return;
    }

    this.status = value;
  }

  /** Set flag for scrollbars */
  public void setScrollbars(String value) {
    // NOP if level is the full level
    if (level == 1) {
      return;
    }

    if (value != null && !value.equals("")) {
      setScrollbars(parseFlag(value));
      }
  }

  /** Set flag for scrollbars */
  public void setScrollbars(boolean value) {
    // NOP if level is the full level
    if (level == 1) {
      return;
    }

    this.scrollbars = value;
  }

  /** Set flag for resizable windows */
  public void setResizable(String value) {
    // NOP if level is the full level
    if (level == 1) {
      return;
    }

    if (value != null && !value.equals("")) {
      setResizable(parseFlag(value));
      }
  }

  /** Set flag for resizable windows */
  public void setResizable(boolean value) {
    // NOP if level is the full level
    if (level == 1) {
      return;
    }

    this.resizable = value;
  }

  /**
   * Set width of window
   * param value must be >0
   */
  public void setWidth(int value) {
    // Width and height are sent only when both are greater than 0.
    this.width = value;
  }

  /**
   * Set height of window
   * param value must be >0
   */
  public void setHeight(int value) {
    this.height = value;
  }

  /**
   * Launch the URL whose absolute path is given by path.
   * @param path the path and query leading up to the query. E.g., for URL "http://hostname:8080/OvCgi/x", give just "/OvCgi/x".
   */
  public void openUrl(String path) {
    // build the path
    final String Web_Prefix = "/OvCgi/ovlaunch.exe?";
    // The whole path becomes one encoded query value, so its own '?', '&' and '=' cannot split the
    // launcher query.
    path = encodeUrl(path);
    String url = Web_Prefix + "URL=" + path;

    final String target = "OvWwwLauncher";
    url += "&Mode=Window";
    url += "&Window=" + windowName;
    url += "&Toolbar=" + yesNo(toolbar);
    url += "&Location=" + yesNo(location);
    url += "&Directories=" + yesNo(false);
    url += "&Status=" + yesNo(status);
    // Menubar follows the level, not the toolbar flag.
    url += "&Menubar=" + yesNo(level == 1);
    url += "&Scrollbars=" + yesNo(scrollbars);
    url += "&Resizable=" + yesNo(resizable);

    if (width > 0 && height > 0) {
      url += "&Width=" + width;
      url += "&Height=" + height;
    }

    try {
      // The URL is resolved against the applet's code base, so the launcher is reached on the
      // applet's own host and port. Failures are only logged.
      URL urlToOpen = new URL(applet.getCodeBase(), url);
      System.out.println("invoking URL: " + urlToOpen);
      applet.getAppletContext().showDocument(urlToOpen, target);
    } catch (Exception ex) {
      System.out.println("invoking URL:" + ex.toString());
    }
  } // openUrl

  // internal helper - parse boolean flag from the given string.
  // Only "on" gives true, everything else is false.
  private boolean parseFlag(String str) {
    // The match is case-sensitive, so "On" gives false.
    boolean result = false;
    if (str == null) {
      result = false;
    } else if (str.equals("on")) {
      result = true;
      }
    return result;
  }

  // internal helper - convert boolean to Web Server "yes/no" format
  private String yesNo(boolean value) {
    return value ? "yes" : "no";
  }

  // internal helper to encode host name properly - use applet's
  // codeBase to get host and then pass through encoder - remove space etc.
  private String encodeUrl(String path) {
    String tokens[] = { "$OVwWebServer" };
    String values[] = { "" };

    // get hostname from the codebase, and encode it
    values[0] = this.applet.getCodeBase().getHost();
    // "$OVwWebServer" in the path is replaced by the code base host, or by an empty string when
    // there is none.
    if (values[0] != null)
      values[0] = URLEncoder.encode(values[0]);
    else
      values[0] = "";

    path = SwingUtil.replaceAll(path, tokens, values);

    // now encode the whole path
    if (path != null) {
      // Single-argument encode uses the platform default charset and turns spaces into '+'.
      path = URLEncoder.encode(path);
    } else {
      path = "";
    }

    return path;
  }
}
