package unnamed;

import hp.ov.jovw.Jovw;

import java.awt.Button;
import java.awt.Canvas;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuComponent;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.FilteredImageSource;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.net.URL;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

public class MenuManager implements ActionListener
{
	// Class Attributes ////////////////////////////////////////////////////////

	public MenuEntry menuRoot;
	public MenuEntry popupRoot;
	public MenuEntry toolbarRoot;
	public static MenuInfoTable menuInfoCache = null;
	public static DescriptorRegistry contextCache = null;
	public Hashtable commands = new Hashtable ();
	public static Hashtable actions;
	public static boolean cacheEnabled = true;
	public static Hashtable imageCache = null; // image path -> ImageEntry
	public static Hashtable stippledCache = null; // image path -> stippled Image
	public SubmapFrame currentFrame;
	public int popupObjectId;
	public StateAccessor popupRequest;
	public ElementList openContext;
	public Object popupTarget;
	public PopupMenu popupMenu; // the popup last shown, still added to its component
	public static Cursor waitCursor;

	static
	{
		// The caches exist only if cacheEnabled is true when the class loads. Switching it on
		// later would send lookups to null tables.
		if (cacheEnabled)
		{
			imageCache = new Hashtable ();
			stippledCache = new Hashtable ();
		}
		waitCursor = new Cursor(Cursor.WAIT_CURSOR);
	}

	public static Hashtable menuTypes = null;
	static
	{
		// registration keywords and their type codes
		menuTypes = new Hashtable ();
		// The same codes appear as literals in the parse switches and must be kept in step with
		// these.
		menuTypes.put ("Menu", new Integer (0));
		menuTypes.put ("MenuItem", new Integer (1));
		menuTypes.put ("PopupMenu", new Integer (2));
		menuTypes.put ("PopupItem", new Integer (3));
		menuTypes.put ("ToolbarButton", new Integer (4));
		menuTypes.put ("Action", new Integer (5));

		// Actions are stored per class, so all instances share them and the first registration of
		// a key wins.
		actions = new Hashtable ();
	}

	/**
	 * Cached toolbar image and whether loading it failed.
	 */
	class ImageEntry
	{
		/**
		 * Once failed is set it stays true, so the path is not loaded again while the cache holds
		 * this entry.
		 */
		public Image image;
		public boolean failed;
	}

	// Constructors ////////////////////////////////////////////////////////////

	public MenuManager()
	{
		registerCommands();
	}

	// Class Methods ///////////////////////////////////////////////////////////

	public static ActionBinding findAction (String key)
	{
		return (ActionBinding)actions.get (key);
	}

	private void registerAction (ActionBinding action)
	{
		actions.put (action.key, action);
	}

	// Instance Methods ////////////////////////////////////////////////////////

	public MenuFunction findCommand (String commandName)
	{
		return (MenuFunction)commands.get (commandName);
	}

	/**
	 *  Coordinates updates to the toolbar, the menu bar and the popups of
	 * a window. If the signature of the element list equals the one last
	 * stored for the window, nothing is updated.
	 *
	 * @param window the window to be updated
	 * @param elements symbol list defining the new context
	 */
	public void updateMenusAndToolbars(SubmapFrame window, Vector elements)
	{
		boolean trace = false;
		FrameMenuInfo frameData = getFrameMenuInfo(window);
		String layout = ContextRegistry.join(elements);
		if (trace) System.out.println(">> updateMenusAndToolbars("+layout+")");
		if (frameData == null)
		{
			if (trace || Assert.enabled)
				System.out.println(	">> updateMenusAndToolbars() " +
									"no menuInfo found!");
		}
		else if (	(frameData.name != null) &&
					(frameData.name.equals(layout)) )
		{
			if (trace || Assert.enabled)
			System.out.println(">> updateMenusAndToolbars(no change)");
		}
		else
		{ // the contents have changed, so continue...
            // The signature is stored last, and only when a descriptor was found. A null
            // descriptor keeps the old signature, so the next call tries again.
            ResourceEntry descriptor = getMenuContext(window,elements);
			if (descriptor != null)
			{
				if (trace) System.out.println(">> updating toolbar");
				updateToolbar(window,elements,frameData,descriptor);
		
				if (trace) System.out.println(">> updating menu bar");
				updateMenuBar(window,elements,frameData,descriptor);
		
				if (trace) System.out.println(">> updating popups");
				// Popup menus registered for the old context are dropped; makePopup builds new
				// ones each time a popup is shown.
				clearContextMenus(window,elements,frameData,descriptor);
		
				if (trace) System.out.println(">> updating context");
				storeMenuSignature(window,elements,frameData,descriptor);
			}
		}
	}

	/**
	 *  Loads the menu, popup menu, toolbar and action registrations
	 * obtained through the CGI request with the argument "menus" and
	 * builds the entry trees from them.
	 */
	public void loadData ()
	{
		String requestString = "/OvCgi/jovwreg.exe?menus";

		if (Assert.enabled)
			System.out.println ("in loadData for URL " + requestString);

		URL menuUrl = null;
		InputStream src = null;
		try
		{
			menuUrl = Jovw.instance.makeCgiUrl (requestString);
			src = menuUrl.openStream ();

			Stack menuStack;
			menuStack = new Stack ();
			Stack popupStack;
			popupStack = new Stack ();

			// Each call replaces all three roots before parsing begins. An exception part way
			// through therefore leaves partly built trees installed.
			MenuEntry menuRootEntry = new MenuEntry ();
			setMenuRoot (menuRootEntry);
			// Each stack keeps its root at the bottom. A Menu or PopupMenu line pushes its entry
			// so the following lines become its children, and '}' pops it.
			menuStack.push (menuRootEntry);

			MenuEntry popupRootEntry = new MenuEntry ();
			setPopupRoot (popupRootEntry);
			popupStack.push (popupRootEntry);

			MenuEntry toolbarRootEntry = new MenuEntry ();
			setToolbarRoot (toolbarRootEntry);

			boolean scanningPopupItems = false;

			// Registrations are read as UTF-8, one per line. eolIsSignificant lets the line skip
			// below find each line's end, and '#' starts a comment. Adding '}', ':', '/', '_' and
			// '@' as word characters makes a lone brace arrive as a word and keeps values
			// containing these characters as single tokens.
			InputStreamReader isr = new InputStreamReader (src, "UTF8");
			StreamTokenizer tokenizer = new StreamTokenizer(new BufferedReader(isr, 16000));
			tokenizer.eolIsSignificant(true);

			tokenizer.commentChar ('#');
			tokenizer.wordChars ('}', '}');
			tokenizer.wordChars (':', ':');
			tokenizer.wordChars ('/', '/');
			tokenizer.wordChars ('_', '_');
			tokenizer.wordChars ('@', '@');

parse_loop:		for (;;)
			{
				switch (tokenizer.nextToken ())
				{
				case StreamTokenizer.TT_EOF: break parse_loop;

				case StreamTokenizer.TT_WORD:
					int menuType;
					String type;
					type = tokenizer.sval;

					// a closing brace ends the current menu or popup menu
					if (type.equals ("}"))
					{
						// The stack to pop is chosen by the last registration keyword, not by what
						// the brace closes. After a PopupMenu or PopupItem line the popup stack is
						// popped; otherwise the menu stack is. A brace leaves the flag unchanged,
						// so two braces in a row pop the same stack.
						if (scanningPopupItems)
							popupStack.pop ();
						else
							menuStack.pop ();
						continue;
					}

					Object value = menuTypes.get (type);
					if (null == value)
					{
						if (Assert.enabled)
							System.out.println (
									"Unknown registration symbol: " + type);
						continue;
					}
					else
					{
						menuType = ((Integer) value).intValue();
					}

					scanningPopupItems = (menuType == 3 ||
										    menuType == 2);

					// These literal codes, and those in parseMenuEntry and parseToolbarButton,
					// must match the values put into menuTypes.
					switch (menuType)  // type codes: see menuTypes
					{
						case 0: // Menu
						case 1: // MenuItem
						case 2: // PopupMenu
						case 3: // PopupItem
							parseMenuEntry (tokenizer, menuType,
										menuRootEntry, menuStack,
										popupRootEntry, popupStack);
							break;

						case 4: // ToolbarButton
							parseToolbarButton (tokenizer, toolbarRootEntry);
							break;

						case 5: // Action
							parseAction (tokenizer);
							break;
					}

					/*
					 * ------------------------------------------------
					 * Skip the remainder of the current line,
					 * reaching EOL or EOF.
					 * ------------------------------------------------
					 */
					for (;;)
					{
						// The parse routines read a fixed number of tokens, so any extra tokens on
						// a line are dropped here. This also makes every dispatch start at the
						// first word of a line.
						if (tokenizer.ttype == tokenizer.TT_EOL ||
							tokenizer.ttype == tokenizer.TT_EOF)
						{
							break;
						}
						tokenizer.nextToken ();
					}
				} // switch type
			}
			src.close ();
		}
		catch (Exception e)
		{
			// Any parse or I/O error ends loading. Entries parsed up to that point stay in the
			// trees.
			System.out.println (	"Menu parsing exception: " +
									e.toString ());

			e.printStackTrace ();
		}
		finally
		{
			try
			{
				if (src != null)
					src.close ();
			}
			catch (Exception e)
			{
			}
		}
	}

	private void parseMenuEntry (StreamTokenizer tokenizer,
										int menuType,
										MenuEntry menuRootEntry,
										Stack menuStack,
										MenuEntry popupRootEntry,
										Stack popupStack)
		throws IOException
	{
		// Field layout after the keyword. Menu: number, label, group, shortcut, context. MenuItem:
		// the same plus action and app. PopupMenu and PopupItem: number, label, context, action,
		// app, target.
		MenuEntry newMenuEntry = new MenuEntry ();
		newMenuEntry.isMenu = menuType == 0 || 
							  menuType == 2;
		newMenuEntry.fixedArg = menuType == 2 ||
								menuType == 3;

		boolean pulldownMenu = menuType == 0 ||
						   menuType == 1;

		// Every type handled here takes its parent from a stack top. The parent is read before any
		// push, so a Menu or PopupMenu becomes a child of the enclosing menu rather than of
		// itself.
		MenuEntry parent = null; // parent of this new menu entry
		if (pulldownMenu)
			parent = (MenuEntry)menuStack.peek ();
		else if (newMenuEntry.fixedArg)
			parent = (MenuEntry)popupStack.peek ();

		if (menuType == 2)  // popup
			popupStack.push (newMenuEntry);
		else if (menuType == 0)  // menu
			menuStack.push (newMenuEntry);

		newMenuEntry.type = menuType;

		tokenizer.nextToken ();  // menu token
		newMenuEntry.number = (int)tokenizer.nval;  // menu token

		tokenizer.nextToken (); // label
		newMenuEntry.setLabel (tokenizer.sval);
		
		tokenizer.nextToken (); // group token
		if (pulldownMenu)
		{ // group field not used for popup menu items
			newMenuEntry.group = tokenizer.sval;

			tokenizer.nextToken (); // shortcut token
			newMenuEntry.shortcut = tokenizer.sval;

			tokenizer.nextToken (); // advance to context token
		}

		// For popup types the token read as the "group token" is already the context, since popups
		// have no group or shortcut.
		newMenuEntry.context = tokenizer.sval;

		tokenizer.nextToken (); // advance to action token

		switch (menuType)
		{
		  case 3: // popup menu entry
		  case 2:
				newMenuEntry.action = tokenizer.sval;

				tokenizer.nextToken ();          //   app name
				newMenuEntry.app = tokenizer.sval;

				tokenizer.nextToken ();
				newMenuEntry.target = tokenizer.sval;
				break;
		  case 1:
				newMenuEntry.action = tokenizer.sval;

				tokenizer.nextToken ();           //   app name
				newMenuEntry.app = tokenizer.sval;
				break;
		}

		// target is null for Menu and MenuItem, so their condition depends on the context alone.
		newMenuEntry.condition =
			ContextTarget.getInstance (newMenuEntry.context,
										 newMenuEntry.target);

		if (parent != null)
			parent.addChild (newMenuEntry);

		if (Assert.enabled)
		{
			System.out.print (":: parseMenuEntry ");
			System.out.println (newMenuEntry);
		}
	}

	private void parseToolbarButton (StreamTokenizer tokenizer,
										MenuEntry toolbarRoot)
								throws IOException
	{
		// Line layout after ToolbarButton: number, label, context, action, app. Buttons do not
		// nest; each is a direct child of the toolbar root.
		MenuEntry toolbarEntry = new MenuEntry ();
		toolbarEntry.type = 4;

		tokenizer.nextToken ();  // menu token
		toolbarEntry.number =
			(int)tokenizer.nval;  // menu token

		tokenizer.nextToken ();                  // label
		toolbarEntry.setLabel (tokenizer.sval);

		tokenizer.nextToken ();  // advance to context token
		toolbarEntry.context = tokenizer.sval;

		toolbarEntry.condition =
			ContextTarget.getInstance (toolbarEntry.context, null);

		tokenizer.nextToken ();     // action token
		toolbarEntry.action = tokenizer.sval;

		tokenizer.nextToken ();
		toolbarEntry.app = tokenizer.sval;

		toolbarEntry.isMenu = false;
		toolbarRoot.addChild (toolbarEntry);

		if (Assert.enabled)
		{
			System.out.print (":: parseToolbarButton ");
			System.out.println (toolbarEntry);
		}
	}

	private void parseAction (StreamTokenizer tokenizer)
		throws IOException
	{
		// Line layout after the Action keyword: source, container, selection rule, description,
		// min, max, label (the URL template), window name, level, toolbar, location, status,
		// scrollbars, resizable, width, height, then any quoted name fields.
		tokenizer.nextToken ();  // source
		String source = tokenizer.sval;

		tokenizer.nextToken ();  // container
		String container = tokenizer.sval;

		ActionBinding action = new ActionBinding (source, container);

		// only the first registration of a key is stored
		boolean computeOnce;
		// A later registration with the same key is read to the end of its line but discarded.
		// Since actions is static, a second loadData does not replace actions already registered.
		computeOnce = findAction (action.key) == null;

		// Every token is read whether or not it is kept, so a duplicate leaves the tokenizer at
		// the same place a first registration would.
		tokenizer.nextToken ();
		if (computeOnce)
			action.selectRule = SelectionRule.getInstance (tokenizer.sval);

		tokenizer.nextToken ();
		if (computeOnce)
			action.description = tokenizer.sval;

		tokenizer.nextToken ();
		if (computeOnce)
			action.min = (int)tokenizer.nval;

		tokenizer.nextToken ();
		if (computeOnce)
			action.max = (int)tokenizer.nval;

		tokenizer.nextToken ();
		if (computeOnce)
			action.urlTemplate = tokenizer.sval;

		UrlLauncher action_launcher;
		// A launcher exists only for a first registration, which is why every later use of
		// action_launcher is guarded by computeOnce.
		if (computeOnce)
			action_launcher = new UrlLauncher (Jovw.instance);
		else
			action_launcher = null;

		action.launcher = action_launcher;

		tokenizer.nextToken ();
		if (computeOnce)
			action_launcher.setWindowName (tokenizer.sval);

		tokenizer.nextToken ();
		if (computeOnce)
			action_launcher.setLevel (tokenizer.sval);

		tokenizer.nextToken ();
		if (computeOnce)
			action_launcher.setToolbar (tokenizer.sval);

		tokenizer.nextToken ();
		if (computeOnce)
			action_launcher.setLocation (tokenizer.sval);

		tokenizer.nextToken ();
		if (computeOnce)
			action_launcher.setStatus (tokenizer.sval);

		tokenizer.nextToken ();
		if (computeOnce)
			action_launcher.setScrollbars (tokenizer.sval);

		tokenizer.nextToken ();
		if (computeOnce)
			action_launcher.setResizable (tokenizer.sval);

		int type;
		// Width and height are applied only when the token is a number. A word in these positions
		// is consumed and ignored.
		type = tokenizer.nextToken ();
		if (type == StreamTokenizer.TT_NUMBER && computeOnce)
			action_launcher.setWidth ((int)tokenizer.nval);

		type = tokenizer.nextToken ();
		if (type == StreamTokenizer.TT_NUMBER && computeOnce)
			action_launcher.setHeight ((int)tokenizer.nval);

		if (Assert.enabled)
			System.out.println (action);

		/*
		 * ---------------------------
		 * Get list 'name fields'
		 * ---------------------------
		 */
		String nameField;
		Vector namelist = null; /* quoted strings up to the end of the line */
		// Name fields are the quoted strings, for which ttype is the quote character, up to the
		// end of the line. Unquoted tokens there are skipped. Because the loop stops at EOL, the
		// line skip in loadData finds the tokenizer already there.
		type = tokenizer.nextToken ();
		for (;;)
		{
			switch (type)
			{
				case '\'':   // quoted string
				case '\"':   // quoted string
						nameField = tokenizer.sval;
						if (null == namelist)
							namelist = new Vector ();
						namelist.addElement (nameField);
						break;
			}
			if (   StreamTokenizer.TT_EOF == tokenizer.ttype
				|| StreamTokenizer.TT_EOL == tokenizer.ttype)
			{
				break;
			}
			type = tokenizer.nextToken ();
		}

		// nameFields stays null when the line had no quoted strings. The action command then falls
		// back to the address or the "Selection Name" attribute.
		if (computeOnce)
		{
			action.nameFields = namelist;
			registerAction (action);
		}

		if (Assert.enabled)
			System.out.println (action.app + ":" + action.name + " NameFields(" +
				namelist + ")");
	}

	/**
	 *  Builds a new entry holding copies of the children of 'current'
	 * that match the given elements; children without a matching copy
	 * are left out.
	 * 
	 * @return a new entry with the matching copies of the children of
	 * 'current'.
	 */
	public MenuEntry buildContextualEntries
		(MenuEntry current, SubmapFrame window, Vector elements)
	{
		boolean trace_copy = false;
		boolean trace_result = false;

		// Never returns null. A null current, or no child producing a copy, gives an empty entry.
		MenuEntry answer = new MenuEntry ();
		Enumeration children = current == null ?
					null :
					current.children ();

		String textOriginal, textCopy;
		textOriginal = textCopy = null;

		while (children != null && children.hasMoreElements ())
		{
			MenuEntry source, copy;
			source = (MenuEntry)children.nextElement ();
			if (source != null)
			{
				// A top-level menu passes its own condition first, as a popup entry does.
				copy = source.checkCondition (elements, null) ?
					source.cloneMatching (elements, null) : null;

				// add this child if and only if it is non-null
				if (copy != null)
					answer.addChild (copy);
				
				if (trace_copy)
					textOriginal = source.describe ("<-");

				if (trace_result)
					textCopy = copy == null ?
					    "-> EMPTY" : copy.describe ("->");

				if (trace_copy)
				{
					System.out.println ("\n---- original version ------");
					System.out.println (textOriginal);
				}
				if (trace_result)
				{
					System.out.println ("\n---- contextual version for " +
										"\'" + ContextRegistry.join (elements) +
										"\'----\n");
					System.out.println (textCopy);
					System.out.println ();
				}

			}
		}

		return answer;
	}

	public ResourceEntry buildMenuContext (SubmapFrame win, 
										   String signature, 
										   Vector elements,
										   MenuEntry mainMenu,
										   MenuEntry toolbar)
	{
		ResourceEntry context = new ResourceEntry ();
		context.menuBar =
		  buildContextualEntries (mainMenu, win, elements);

		context.toolbar = getContextualEntries (toolbar, elements);
		context.name = "defaultMenuContext";

		return context;
	}

	public ResourceEntry getMenuContext (SubmapFrame window, Vector elements)
	{
		ResourceEntry context = null;

		String signature = ContextRegistry.join (elements);

		// The cache is static, so contexts are shared by all windows and all MenuManager instances
		// and are keyed by signature alone. Entries are never removed. The first call also
		// registers a baseline, built with no elements, under "defaultMenuContext".
		if (contextCache == null)
		{
			contextCache = new DescriptorRegistry ();

			//
			// register default (a copy of the original menuRoot and toolbarRoot
			//
			context =
			  buildMenuContext (window, 
								"defaultMenuContext",
								null,  // no elements for the baseline context
								menuRoot,
								toolbarRoot);

			contextCache.register ("defaultMenuContext", context);
			context = null;
		}

		// A cached context is reused as it is. If updateToolbar later fills in its toolbar, that
		// toolbar applies to every later user of the signature.
		context = contextCache.lookup (signature);
		if (context == null)
		{
			context =
			  buildMenuContext (window, 
								signature,
								elements, // elements for the new context
								menuRoot,
								toolbarRoot);

			contextCache.register (signature, context);
		}

		return context;
	}

	public MenuEntry filterEntriesForTarget
		(MenuEntry current, SubmapFrame win, String target, Vector elements)
	{
		boolean trace_copy = false;
		boolean trace_result = false;

		MenuEntry answer = new MenuEntry ();
		Enumeration children = current == null ?
					null :
					current.children ();

		String textOriginal, textCopy;
		textOriginal = textCopy = null;

		while (   children != null
			   && children.hasMoreElements ())
		{
			MenuEntry source, copy;
			source = (MenuEntry)children.nextElement ();
			if (source != null)
			{
				// A child must pass checkCondition for this target before it is cloned.
				// cloneMatching may still return null, in which case the child is left out.
				if (source.checkCondition(elements,target))
				{
					copy = source.cloneMatching (elements, target);

					// add this child if and only if it is non-null
					if (copy != null)
						answer.addChild (copy);
					
					if (trace_copy)
						textOriginal = source.describe ("<-");

					if (trace_result)
						textCopy = copy == null ?
						    "-> EMPTY" : copy.describe ("->");

					if (trace_copy)
					{
						System.out.println ("\n---- original version ------");
						System.out.println (textOriginal);
					}
					if (trace_result)
					{
						System.out.println ("\n---- contextual version for " +
											"\'" + ContextRegistry.join (elements) +
											"\' targ=" + target + " ----\n");
						System.out.println (textCopy);
						System.out.println ();
					}
				}
			}
		}

		return answer;
	}

	/**
	 * Recursively fills a menu with the items for the children of the
	 * given MenuEntry.
	 */
	private void instantiateChildren
		(Menu win, MenuEntry segment, 
		 SubmapFrame window, HandlerRegistry hub) 
	{
		boolean trace = false;
		if (trace) System.out.println ("instantiateChildren("+
									    segment.getLabel () + ")");

		Enumeration children = segment == null ?
					null :
					segment.children ();

		while (children != null && children.hasMoreElements ()) 
		{
			MenuEntry element = (MenuEntry)children.nextElement ();

			if (element.isMenu) // more 'complicated' menu element
			{
				if (trace) System.out.println("  == menu == " + element.getLabel ());

				Menu submenu = new Menu (element.getLabel ());
				win.add (submenu);
				// Each submenu and item is registered in hub with its entry. actionPerformed,
				// clearMenu and greying find entries only through this mapping.
				hub.register (submenu,element);
			  
				instantiateChildren
					(submenu, element, window, hub);
			}
			else if (element.isSeparator ())
			{
				// A separator is added only if more children follow, so a menu never ends with
				// one. A leading or doubled separator still goes in.
				if (children.hasMoreElements ())
				{
					if (trace) System.out.println("  == sep == " + element.getLabel ());
					win.addSeparator ();
				}
				else
				{
					if (trace) System.out.println("  == sep == " + element.getLabel () +
											" IGNORED(final)");
				}
			}
			else  // simple menu element
			{

				if (trace) System.out.println("  == item == " + element.getLabel ());
				MenuItem item = new AppMenuItem (window, element.getLabel ());
				// Only leaf items get this listener; submenus are not action sources here.
				item.addActionListener (this);
				win.add (item);
				hub.register (item, element);
			}
		}
	}

	/**
	 * Returns null only for a null window. Otherwise an empty FrameMenuInfo is created and stored
	 * on first lookup, so the null checks in callers only catch a missing window. The table is
	 * static and shared by all instances.
	 */
	private FrameMenuInfo getFrameMenuInfo (SubmapFrame window)
	{
		FrameMenuInfo menuInfo = null;
		if (window != null)
		{
			if (menuInfoCache == null)
			{
				menuInfoCache = new MenuInfoTable ();
			}
			menuInfo = menuInfoCache.getEntry (window);

		
			if (null == menuInfo)
			{
				menuInfo = new FrameMenuInfo ();
				menuInfoCache.putEntry (window, menuInfo);
			}
		}
		return (menuInfo);
	}

	/**
	 *  Initializes the frame menu information.
	 */
	public void initFrameMenu (SubmapFrame window)
	{
		getFrameMenuInfo (window);
	}

	/**
	 *  Releases the frame menu information of the window.
	 */
	public void releaseFrameMenu (SubmapFrame window)
	{
		// Only the per-window state is dropped. The shared context cache keeps any descriptors
		// built for this window.
		if (window != null)
		{
			if (menuInfoCache != null)
			{
				if (menuInfoCache.getEntry (window) != null)
					menuInfoCache.removeEntry (window);
			}
		}
	}

	/**
	 *  Creates a new toolbar for the window from the toolbar entries of
	 * the descriptor.
	 */
	public void installToolbar
		(SubmapFrame win, FrameMenuInfo info, ResourceEntry desc)
	{
		// Each call puts a new panel in place of the window's panel. info.toolBar keeps it for
		// greying and for mapping button events back to entries.
		ToolBarPanel toolbar = new ToolBarPanel (win);
		MenuEntry toolbarTemplate = desc.toolbar;
		if (toolbarTemplate != null)
			populateToolbar (toolbar, toolbarTemplate, win);

		info.toolBar = toolbar;
		win.setSubmapPanel (toolbar);
	}

	public void updateToolbar
		(SubmapFrame window, Vector elements, 
		 FrameMenuInfo frameData, ResourceEntry desc)
	{
		boolean trace = false;

		if (frameData != null)
		{
			if (trace)
				System.out.println ("$$ updateToolbar("+
								    ContextRegistry.join (elements)+")");

				ToolBarPanel bar = null;
				Panel innerPanel = window.getSubmapPanel ();

				if (innerPanel instanceof ToolBarPanel)
					bar = (ToolBarPanel)innerPanel;

				// Rebuilds when the window has no toolbar panel yet, when the descriptor has no
				// toolbar entries, or when labels differ. An unchanged toolbar keeps its buttons
				// and their enabled state.
				if (   bar == null 
					|| desc.toolbar == null 
					|| toolbarContentsDiffer(bar,desc.toolbar))
				{ 
					// must create the toolbar
					if (desc.toolbar == null)
						desc.toolbar = getContextualEntries
										(toolbarRoot, elements);

					installToolbar (window, frameData, desc);
				}
		}
	}

	private void clearContextMenus
		(SubmapFrame w, Vector elems, FrameMenuInfo info, ResourceEntry desc)
	{
		if (info != null)
		{
			// all these menus can now be safely discarded
			info.registry.clear ();
		}
	}

	private void storeMenuSignature
		(SubmapFrame w, Vector elems, FrameMenuInfo i, ResourceEntry desc)
	{
		boolean trace = false;

		if (i != null)
		{
			i.name = ContextRegistry.join (elems);
		}
	}

	private void updateMenuBar
		(SubmapFrame w, Vector elems, FrameMenuInfo info, ResourceEntry desc)
	{
		boolean trace = false;

		if (info != null && desc != null)
		{
			AppMenuBar menuBar = null;
			MenuBar current = w.getMenuBar ();
			// An existing AppMenuBar is reused and edited in place. setMenuBar runs only when the
			// bar differs from the one recorded in info.menuBar.
			if (current != null && current instanceof AppMenuBar)
			{
				menuBar = (AppMenuBar)current;
			}
			else
			{
				menuBar = new AppMenuBar (w);
			}

			syncMenuBarItems (menuBar, w, info, desc);
			if (info.menuBar != menuBar)
			{
				w.setMenuBar (menuBar);
				info.menuBar = menuBar;
			}
		}
	}

	private void syncMenuBarItems
		(AppMenuBar barItems, SubmapFrame win, 
		 FrameMenuInfo frameData, ResourceEntry desc)
	{
		MenuEntry root = desc.menuBar;
		boolean trace = false;

		int existingMenus = barItems.getMenuCount ();
		int desiredMenus;

		desiredMenus = root == null ?
						0 : root.getChildCount ();

		// fix menu count discrepancy
		if (desiredMenus < existingMenus)
		{
			int nExcess = existingMenus - desiredMenus;
			if (Assert.enabled)
				System.out.println ("## too many menus: removing " +
					nExcess);

			// Excess menus are removed from the end. For example, with 5 existing and 3 desired,
			// index 4 goes first, then index 3.
			for (int i = 0; i < nExcess; i++)
			{
				existingMenus--;
				Menu whichMenu = barItems.getMenu (existingMenus);
				if (Assert.enabled)
					System.out.println ("##   removing "+
						whichMenu.getLabel ());

				removeMenu (whichMenu, barItems, barItems.menus);
			}
		}
		else if (desiredMenus > existingMenus)
		{
			// When menus must be added, the help menu is removed first and the count lowered.
			// Every entry from that index on then gets a new menu from createMenu, which marks one
			// labelled Help as the help menu again.
			Menu whichMenu = barItems.getHelpMenu ();
			
			if (whichMenu != null)
			{
				removeMenu (whichMenu, barItems, barItems.menus);
				existingMenus--;
			}
			if (   desiredMenus > existingMenus
				&& Assert.enabled)
				System.out.println ("## not enough menus: will add " +
									(desiredMenus - existingMenus));
		}

		Enumeration items;
		items = root == null ? null : root.children ();

		int itemIdx = 0;
		while (items != null && items.hasMoreElements ())
		{
			Menu currentMenu;
			MenuEntry item = (MenuEntry)items.nextElement ();

			// Menus are matched to entries by position, and only the exact label "Help" marks a
			// help menu.
			currentMenu = itemIdx < existingMenus ?
							barItems.getMenu (itemIdx) : 
							null;

			boolean isHelpMenu = false;
			if (item.getLabel ().equals ("Help"))
				isHelpMenu = true;

			if (itemIdx < existingMenus) // current bar already has enough menus
			{
				// A reused menu labelled Help that now receives another entry is taken off the
				// bar, relabelled and added again before its contents are replaced.
				if (   currentMenu.getLabel ().equals ("Help")
					 && !isHelpMenu)
				{
					barItems.remove (currentMenu);
					currentMenu.setLabel (item.getLabel ());
					barItems.add (currentMenu);
				}

				replaceMenuContents
					(currentMenu, item, win, barItems.menus);

				if (isHelpMenu)
				{
					if (Assert.enabled)
						System.out.println ("## setHelpMenu");
					barItems.setHelpMenu (currentMenu);
				}
			}
			else   // not enough menus in the bar
			{
				createMenu
				    (barItems, item, win, barItems.menus);
			}
			itemIdx++;
		} // while
	} // syncMenuBarItems

	/**
	 * Removes all the children from a menu. Removes each menu item from 
	 * the registry.
	 * @param m the Menu whose contents are to be cleared
	 * @param hub the Registry which maps the menu items to the associated
	 * MenuEntries.
	 */
	public void clearMenu (Menu m, HandlerRegistry hub)
	{
		boolean trace = false;

		int itemCount = m.getItemCount ();
		MenuItem m1 = null;
		if (trace)
			System.out.println ("## removing menu contents for " +
								m.getLabel ());
		// Each item is unregistered, and each cascade emptied recursively, before removeAll.
		// Otherwise the registry would keep entries for components no longer shown. A cascade is
		// passed a null bar because it sits in a menu, not a bar.
		for (int i = 0; i < itemCount; i++)
		{
			m1 = m.getItem (i);
			hub.unregister (m1);

			// must remove all the children of the submenu first
			if (m1 instanceof Menu) // might be a cascade menu
			{
				if (trace)
					System.out.println ("##  >> removing cascade menu "+
						m1.getLabel ());
				removeMenu ((Menu)m1, null, hub);
			}
			if (trace)
				System.out.println ("##   removed menu item " +
									m1.getLabel ());
		}
		m.removeAll (); // remove all the submenu items
	}

	/**
	 *  Removes all elements from the Menu, then deletes the Menu from the
	 * Registry.
	 * @param menu the Menu to be destroyed
	 * @param containingBar if non-null, the menu is also removed from
	 * this MenuBar.
	 * @param hub the Registry object to remove the Menu from.
	 */
	public void removeMenu (Menu menu, MenuBar containingBar, HandlerRegistry hub)
	{
		clearMenu (menu, hub);
		hub.unregister (menu);
		if (containingBar != null)
			containingBar.remove (menu);
	}

	public void createMenu (MenuBar bar, MenuEntry template,
							SubmapFrame window, HandlerRegistry hub)
	{
		boolean trace = false;

		if (template == null)
			return;

		// create new components
		if (template.isMenu)
		{
			if (trace)
				System.out.println ("## createAndFillMenu("+
									template.getLabel ()+")");

			Menu mainMenu = new Menu (template.getLabel ());
			hub.register (mainMenu, template);

			instantiateChildren
				(mainMenu, template, window, hub);

			bar.add (mainMenu);

			if (template.getLabel ().equals ("Help"))
			{
				if (trace)
					System.out.println ("## setHelpMenu");
				bar.setHelpMenu (mainMenu);
			}
		}
	}

	/**
	 * Checks to ensure all the contents of the tool bar match the labels for
	 * the MenuEntries passed in.
	 * @param barItems the ToolbarPanel instance to be used for comparison
	 * @param entry the MenuEntry whose children are used for comparison
	 * @return true if there are not an equal number of components in the
	 * ToolbarPanel and children in the MenuEntry, or if the labels of
	 * the components don't match the labels of the MenuEntries.
	 */
	public boolean toolbarContentsDiffer
		(ToolBarPanel barItems, MenuEntry entry)
	{
		boolean trace = false;
		int barItemCount = barItems.getComponentCount ();
		int toolbarItemCount = entry == null ? 
					0 : entry.getChildCount ();
		boolean different = barItemCount != toolbarItemCount;

		int componentIndex;

		if (trace)
			System.out.println ("barContentsDiffer()");

		// Items are compared by position. A count mismatch is enough to report a difference.
		// Otherwise each component's registered label must equal its template's label, and a
		// component with no registered label must be a Canvas facing a separator entry.
		if (!different && toolbarItemCount > 0)
		{
			componentIndex = 0;
			Enumeration toolbarItems = entry.children ();
			Component currentComponent;
			MenuEntry branch;

			while ( toolbarItems.hasMoreElements () )
			{
				// can assume from above check that the number of children
				// in the entry matches the number of components in the bar
				currentComponent =
					barItems.getComponent (componentIndex);
				branch = (MenuEntry)toolbarItems.nextElement ();

				MenuEntry barItem = barItems.model.lookup (
					currentComponent);
				if (barItem != null && barItem.getLabel() != null)
				{
					if (trace)
						System.out.println( " -- " + barItem.getLabel ()+
								" <-> "+branch.getLabel () );
					different = !barItem.getLabel ().equals (branch.getLabel ());

				}
				// a separator shows as a Canvas in the toolbar
				else if (   branch.isSeparator ()
					 && currentComponent instanceof Canvas)
				{
					if (trace)
						System.out.println (" -- separator");
				}
				else
				{
					if (trace)
						System.out.println (" no matching item found for " +
											branch.getLabel ());
					different = true;
					break;
				}
				if (different) 
					break;

				componentIndex++;
			} // while
		}

		if (trace)
			System.out.println ("barContentsDiffer ==> "+different);

		return different;

	} // toolbarContentsDiffer

	/**
	 * Checks to ensure all the contents of the Menu match the labels for
	 * the MenuEntries passed in.
	 *
	 * @param existingMenu the Menu instance to be used for comparison
	 * @param descriptor the MenuEntry whose children are used for comparison
	 * @return true if there are not an equal number of items in the
	 * Menu and children in the MenuEntry, or if the labels of the items
	 * or of nested submenus don't match the labels of the MenuEntries.
	 */
	public boolean menuContentsDiffer
		(Menu existingMenu, MenuEntry descriptor)
	{
		boolean trace = false;

		int existingCount = existingMenu.getItemCount ();
		int desiredCount = descriptor == null ?
					0 : descriptor.getChildCount ();
		boolean different = existingCount != desiredCount;

		int menuItemIdx;

		if (trace) System.out.println ("menuContentsDiffer("+
							"Menu "+existingMenu.getLabel ()+","+
							descriptor.getLabel ()+")");

		if (! different && desiredCount > 0)
		{
			menuItemIdx = 0;
			Enumeration children = descriptor.children ();
			MenuItem currentItem;
			MenuEntry entry;
			String currentMenuLabel, entryLabel;

			while ( children.hasMoreElements ()  )
			{
				// can assume from above check that the number of children
				// in the menu matches the number of items in the entry
				currentItem = existingMenu.getItem (menuItemIdx);
				entry = (MenuEntry)children.nextElement ();

				currentMenuLabel = currentItem.getLabel ();
				entryLabel = entry.getLabel ();
				if (trace) System.out.println ( " -- " + currentMenuLabel+
					" <-> "+entryLabel);
				different = !currentMenuLabel.equals (entryLabel);
				if (different)
					break;

				// compare the contents of cascade menus too
				if (currentItem instanceof Menu && entry.isMenu)
				{
					different = menuContentsDiffer ((Menu)currentItem, entry);
					if (different)
						break;
				}
				menuItemIdx++;
			}
		}
		if (trace) System.out.println ("menuContentsDiffer ==> "+different);
		return different;
	}

	public void replaceMenuContents
		(Menu mainMenu, MenuEntry template, 
		 SubmapFrame window, HandlerRegistry hub)
	{
		boolean trace = false;

		if (template == null)
			return;
		if (template.isMenu
			)
		{
			if (!template.getLabel ().equals (mainMenu.getLabel ()))
			{
				if (trace)
					System.out.println ("## replaceMenuContents(" +
										mainMenu.getLabel () +
										" ==> " + template.getLabel ()+ ")");
				mainMenu.setLabel (template.getLabel ());
			}
			// Contents are rebuilt only when they differ, so an unchanged menu keeps its items,
			// their registrations and their enabled state.
			if (menuContentsDiffer (mainMenu, template))
			{
				clearMenu (mainMenu, hub);
				instantiateChildren
					(mainMenu, template, window, hub);
			}
		} // if
	}

	/**
	 * This method pops up a dialog indicating that loading a toolbar
	 * button image failed.
	 * @param target the image target for which the load failed
	 */
	private void showImageLoadError(String target)
	{
		String staticText1 = Messages.getMessage (16, "Loading of the toolbar button graphic failed.\n");
		String finalStr = staticText1 + target;
		new MessageDialog(new Frame(), Messages.getMessage (15, "Error"), finalStr).setVisible(true);
	}

	/**
	 * Used to create a stippled version of the image
	 *
	 */
	public Image createStippledImage (Image source)
	{
		ColorDimFilter imageFilter;
		imageFilter = new ColorDimFilter ();

		FilteredImageSource halftoneSource;
		halftoneSource = new FilteredImageSource
						(source.getSource (), imageFilter);
		return Jovw.instance.createImage (halftoneSource);
	}

	private MenuEntry getContextualEntries (MenuEntry root, Vector elements)
	{
		MenuEntry targetUnchecked = null;

		if (root != null)
			targetUnchecked = root.cloneUnchecked (elements);
		return targetUnchecked;
	}

	private void populateToolbar
	    (ToolBarPanel bar, MenuEntry descriptorList, SubmapFrame frame)
	{
		boolean trace = false;
		Enumeration i;
		i = descriptorList == null ?
					null :
					descriptorList.children ();

		while (i != null && i.hasMoreElements () )
		{
			Component buttonInstance = null;
			MenuEntry n1 = (MenuEntry)i.nextElement ();
			// A dynamic entry gets an image button whose picture is /OvDocs/bitmaps/ plus the
			// display label; any other entry gets a text button.
			boolean usingImage = n1.isDynamic ();
			if (n1.isSeparator ())
			{
				// A trailing separator is skipped, as in instantiateChildren.
				if (i.hasMoreElements ())
					bar.addSpacer ();
			}
			else
			{
				ImageEntry imageEntry = null;
				if (usingImage)
				{
					String currentURL;
					String urlPrefix = "/OvDocs/bitmaps/";
					currentURL = urlPrefix + n1.getDisplayLabel ();
					// With caching off, each call creates a fresh entry and loads the image again.
					if (cacheEnabled)
					{
						// The cache is keyed by path. An entry marked failed stays cached, so
						// later toolbars for the same path make a text button without loading
						// again or repeating the error dialog.
						imageEntry = (ImageEntry)imageCache.get (currentURL);
						if (   imageEntry == null
							|| imageEntry.image == null)
						{
							if (trace)
								System.out.println ("!! could not locate "+
									currentURL +
									" in cache");
						}
					}
					if (imageEntry == null)
					{
						imageEntry = new ImageEntry ();
					}

					URL img_url = null;
					if (imageEntry.image == null)
					{
						img_url = Jovw.instance.makeCgiUrl (currentURL);
						if (Assert.enabled)
							System.out.println ("loading " +
								"tool button image from " + img_url);
						imageEntry.image = Jovw.instance.getImage (img_url);

						if (cacheEnabled)
						{
							imageCache.put (currentURL, imageEntry);
						}
					}

					// wait for the image to load
					boolean noError = !imageEntry.failed;
					if (noError)
					{
						ImageButton b1;
						b1 = new ImageButton
									(imageEntry.image, n1.getLabel ());
						b1.addActionListener (MenuManager.this);
						buttonInstance = b1;

						MediaTracker imageCouple;
						imageCouple = new MediaTracker (Jovw.instance);
						imageCouple.addImage (imageEntry.image, 0);

						try
						{
							// Blocks until the image is loaded, has errored or was aborted. An
							// interrupt counts as a failure.
							imageCouple.waitForID (0);

							int status = imageCouple.statusID (0, false);

							if (   (status & MediaTracker.ERRORED ) != 0
								|| (status & MediaTracker.ABORTED) != 0)
							{
								imageEntry.failed = true;
								showImageLoadError (img_url.toString ());
							}
							else if ((status & MediaTracker.COMPLETE) != 0)
							{
								if (Assert.enabled)
									System.out.println ("loaded toolbar "+
									"button image for "+n1.getLabel ()+
									" successfully!");
							}
						}
						catch (InterruptedException e)
						{
							imageEntry.failed = true;
							showImageLoadError (img_url.toString ());
						}

						// if the image is still valid, then create the 
						// stippled (GRAY) image
						if (! imageEntry.failed)
						do
						{
							// Try to use the stipple cache to grab it
							Image grayScheme = null;
							if (cacheEnabled)
							{
								// The dimmed disabled image is built once per path and then taken
								// from the cache.
								grayScheme = (Image)stippledCache.get (currentURL);
								if (grayScheme == null)
									if (trace)
										System.out.println (
											"!! could not locate "+
											"stippled "+
											currentURL +
											" in cache");
							}
							if (grayScheme == null)
							{
								if (Assert.enabled)
									System.out.println (
										"creating stippled image for "+
										img_url);
								grayScheme = createStippledImage (imageEntry.image);
								if (cacheEnabled)
									stippledCache.put (currentURL, grayScheme);
							}
							b1.setDisabledImage (grayScheme);
						}
						while (false);
					}

				}

				// This also covers an image that failed during this pass: buttonInstance, already
				// holding the image button, is replaced by a text button.
				if (! usingImage || imageEntry.failed)
				{
					if (Assert.enabled)
						System.out.println ("GRAY: creating text button " +
								"for " + n1.getLabel ());
					Button b2 = new Button (n1.getDisplayLabel ());
					b2.addActionListener (MenuManager.this);
					buttonInstance = b2;
				}

				// Registration lets toolbarContentsDiffer, greying and actionPerformed map the
				// component back to its entry.
				bar.model.register (buttonInstance, n1);
				bar.add (buttonInstance);

			}
		}
	}

	/**
	 *  Finds the window containing 'target' and shows the popup menu of
	 * that window's menu manager.
	 */
	public static void showPopupMenu (StateAccessor selectedId, 
								 Component target, 
								 int x, int y,
								 Object context,
								 ElementList selectedIds)
	{
		Component comp = target;
		SubmapFrame window = null;
    
		// The search starts at the parent of target. Nothing is shown when no SubmapFrame encloses
		// target or that frame has no hub.
		do
		{
			// to show popups, we need the window containing the component
			comp = comp.getParent ();
		}
		while (comp != null && !(comp instanceof SubmapFrame));
		window = (SubmapFrame)comp;
		MenuManager menus = window != null ? window.getHub () : null;
		if (menus != null)
			menus.makePopup
			  (window, selectedId, target, x, y, context, selectedIds);           
	}

	/**
	 *  Builds and shows the popup menu for the selected symbol from the
	 * registered popup entries that match the symbol's target.
	 */
	public void makePopup
		(SubmapFrame window, StateAccessor selectedId, 
		 Component target, int x, int y,
		 Object context, ElementList selectedIds)
	{
		Vector elements = window.getSubmapSymbols (window.getSubmapId ());

		PopupMenu menu;

		FrameMenuInfo info = getFrameMenuInfo (window);

		if (info == null)
		{
			if (Assert.enabled)
				System.out.println ("makePopup(): " +
									"frame menu info is null");
			return;
		}

		// These fields carry the popup request to the commands. open_symbol reads popupRequest,
		// popupTarget and openContext, while obj_desc and action read popupObjectId. Each new popup
		// overwrites them.
		currentFrame = window;
		popupRequest = selectedId;
		popupObjectId = selectedId.getObjectId ();
		popupTarget = context;
		openContext = selectedIds;

		String labelSymbolName = selectedId.getName ();
		if (labelSymbolName == null)
			labelSymbolName = "";
		Object[] tmpObj = new Object [1];
		tmpObj[0] = labelSymbolName;

		String labelStr = new MessageFormat
			(Messages.getMessage (17, "Symbol: {0}")).format (tmpObj);

		menu = new PopupMenu (selectedId.getName ());
		// The first line shows the symbol name. Added as a plain string, it has no listener and no
		// registry entry, so choosing it does nothing.
		menu.add (labelStr);
		// AWT shows a popup only on a component it has been added to. The one shown before is
		// taken off its component first, so popups do not pile up there.
		if (popupMenu != null && popupMenu.getParent () != null)
			popupMenu.getParent ().remove (popupMenu);
		popupMenu = menu;
		target.add (menu);

		// The items are registered in info.registry, which clearContextMenus empties when the
		// context changes.
		instantiateChildren(menu,
			filterEntriesForTarget (popupRoot, currentFrame, selectedId.getSymbolType (), elements),
			currentFrame, info.registry);
		// The items are greyed as the menu bar's are, their argument the symbol's object.
		Vector args = new Vector ();
		args.addElement (new Integer (popupObjectId));
		SelectionRule.activate ();
		greyMenuItems (window, args, info.registry);
		SelectionRule.deactivate ();

		menu.show (target, x, y);
	}

	public final void setMenuRoot (MenuEntry root)
	{
		menuRoot = root;
	}

	public final void setToolbarRoot (MenuEntry root)
	{
		toolbarRoot = root;
	}

	public final void setPopupRoot (MenuEntry root)
	{
		popupRoot = root;
	}

	/**
	 * Walks the parent list of the menu component until a MenuBar
	 * instance is encountered or until the top-level parent is reached.
	 * @param who the component to start the search
	 * @return the MenuBar containing who, or null if there is none
	 */
	private MenuBar findMenuBar (MenuComponent who)
	{
		Object current = who;

		if (current instanceof MenuBar)
			return (MenuBar)current;

		do
		{
			current = ((MenuComponent)current).getParent();
			if (current == null)
				return null;
		}
		while (!(current instanceof MenuBar));

		return (MenuBar)current;
	}

	/**
	 * Called when any menu item or toolbar button is selected. The
	 * components have previously been registered so as to associate each
	 * of them with its MenuEntry.
	 */
	public void actionPerformed (ActionEvent event)
	{
		SubmapFrame window = null;
		boolean trace = false;

		// get underlying object associated with the menu item.
		Object target = event.getSource ();
		MenuEntry item = null;
		if (   target instanceof Button
			|| target instanceof ImageButton)
		{
			if (trace) System.out.println ("actionPerformed(Button)");
			window = (Jovw.instance.findWindow ((Component)target));
		}
		else if (target instanceof AppMenuItem)
		{
			if (trace) System.out.println ("actionPerformed(SFMenuItem)");
			AppMenuItem smi = (AppMenuItem)target;
			window = smi.owner;
		}
		else if (target instanceof MenuItem)
		{
			if (trace) System.out.println ("actionPerformed(MenuItem)");
			MenuBar tmpFrame = null;
			tmpFrame = findMenuBar ((MenuComponent)target);

			if (tmpFrame != null)
			  window = Jovw.instance.findWindowByMenuBar (tmpFrame);
		}

		FrameMenuInfo info = getFrameMenuInfo (window);
		if (info == null)
		{
			if (trace)
				System.out.println ("## actionPerformed: "+
									"menu info not found!");
			return;
		}

		// The registries are tried in this order: menu bar, toolbar, then popups. For a popup item
		// with no window found, currentFrame from makePopup is used.
		item = info.menuBar.menus.lookup (target);

		if (item == null)
			item = info.toolBar.model.lookup (target);

		if (item == null)
		{
			if (window == null)
				window = currentFrame;
			item = info.registry.lookup (target);
		}

		int actionSignif = item == null ? -1 : item.action.indexOf (' ');
		String actionName;

		if (item == null)
		{
			if (trace)
				System.out.println ("## Could not find action " +
									target);
			return;
		}

		// The first word of the action names the command and the rest is its argument. For
		// example, "custom_view xyz" runs custom_view, which reads "xyz".
		if (actionSignif == -1)
			actionName = item.action; // single term
		else
			actionName = item.action.substring (0, actionSignif);

		MenuFunction func = findCommand (actionName);
		if (func == null)
		{
			if (Assert.enabled)
				System.out.println ("Invalid function name: "+
							item.action);
		}
		else
		{
			// The old cursor comes back only after invoke returns.
			Cursor oldCursor = window.getCursor ();
			window.setCursor (waitCursor);
			func.invoke (window, item);
			window.setCursor (oldCursor);
		}
	}

	private void registerCommands ()
	{
		// mode flags under which the commands are enabled
		final int anyMapMode = 33024;

		commands.put ("close_smap",
				   new MenuFunction (anyMapMode)
				   {
						public void invoke
							(SubmapFrame subwin, MenuEntry item)
						{
							Jovw.instance.removeWindow (subwin);
						}
				   });

		commands.put ("exit",
				   new MenuFunction (anyMapMode)
				   {
						public void invoke
							(SubmapFrame subwin, MenuEntry item)
						{
							Jovw.instance.cleanup ();
						}
				   });
		commands.put ("view_graph",
				   new MenuFunction
	(anyMapMode | 0x20000 | 0x80000)
				   {
						public void invoke
							(SubmapFrame subwin, MenuEntry item)
						{
							subwin.showMapPanel ();
						}
				   });
		commands.put ("view_table",
				   new MenuFunction
	(anyMapMode | 0x40000 | 0x80000)
				   {
						public void invoke
							(SubmapFrame subwin, MenuEntry item)
						{
							subwin.showTablePanel ();
						}
				   });
		commands.put ("show_panner",
				   new MenuFunction
	(294912)
				   {
						public void invoke
							(SubmapFrame subwin, MenuEntry item)
						{
							subwin.refreshMap ();
						}
				   });
		commands.put ("custom_view",
				   new MenuFunction
	(anyMapMode | 0x20000 | 0x40000)
				   {
						public void invoke
							(SubmapFrame subwin, MenuEntry item)
						{
							// With no space in the action, this passes the whole action string.
							subwin.showCustomPanel
							(item.action.substring
							  (item.action.indexOf (' ') + 1));
						}
				   });
		commands.put ("obj_desc",
				   new MenuFunction (anyMapMode, 1, -1)
				   {
						public void invoke
							(SubmapFrame subwin, MenuEntry item)
						{
							Vector selections = 
								item.getArguments
								    (subwin, popupObjectId);

							int n = selections.size ();
							// One attributes dialog opens per selected id. With no selection, an
							// informational dialog opens instead.
							if (n < 1)
							{
								new MessageDialog
									(new Frame (),
									 Messages.getMessage (2, "Informational"),
									 Messages.getMessage (51, "At least 1 symbol must be selected.")).setVisible (true);
							}
							else // done for each selected symbol
							{
								for (int i = 0; i < selections.size (); i++)
								{
									AttributesDialog attrs = new AttributesDialog(subwin, Jovw.mapConnection);
									attrs.setVisible(true);
									attrs.loadObject(((Integer)selections.elementAt(i)).intValue());
								}
							}
						}
				   });
		commands.put ("new_window",
				   new MenuFunction (anyMapMode)
				   {
						public void invoke (SubmapFrame subwin, MenuEntry item)
						{
							Jovw.instance.cloneSubmap (subwin);
						}
				   });
		commands.put ("open_symbol",
				   new MenuFunction (32768)
				   {
						public void invoke (SubmapFrame subwin, MenuEntry item)
						{
							subwin.onRowAction
								(popupRequest, false, popupTarget, openContext);
						}
				   });
		commands.put ("goto_root",
				   new MenuFunction (anyMapMode)
				   {
						public void invoke (SubmapFrame subwin, MenuEntry item)
						{
							subwin.enterSubmap ();
						}
				   });
		commands.put ("goto_levelAbove",
				   new MenuFunction (anyMapMode 
							| 0x200)
				   {
						public void invoke (SubmapFrame subwin, MenuEntry item)
						{
							subwin.popHistory ();
						}
				   });
		commands.put ("about",
				   new MenuFunction (anyMapMode)
				   {
						public void invoke (SubmapFrame subwin, MenuEntry item)
						{
							String sessionAddr =
							    Jovw.mapConnection.getSessionAddress ();

							Object[] tmpObj = new Object [1];
							tmpObj[0] = new String (sessionAddr);

							String msgCompile;
							msgCompile =
							  "Acme OpenView NNM Release B.06.31\n" +
							  "Copyright (c) 1990-2002 " +
							  "Acme Corporation\n" +
							  "Licensing Terms: " +
							  "/OvDocs/ReleaseNotes/C/LICENSE.TXT\n \n" +
							  "Session ID: {0}";

							MessageFormat midMFormat;
							midMFormat = new MessageFormat (msgCompile);
							sessionAddr = midMFormat.format (tmpObj);

							new MessageDialog(new Frame(),
									  Messages.getMessage (2, "Informational"), sessionAddr).setVisible(true);
						}
				   });
		commands.put ("locate_name",
				   new MenuFunction (anyMapMode)
				   {
						public void invoke (SubmapFrame subwin, MenuEntry item)
						{
							new FindDialog (1).setVisible (true);
						}
				   });
		commands.put ("locate_attr",
				   new MenuFunction (anyMapMode)
				   {
						public void invoke (SubmapFrame subwin, MenuEntry item)
						{
							new FindDialog (2).setVisible (true);
						}
				   });
		commands.put ("locate_comment",
				   new MenuFunction (anyMapMode)
				   {
						public void invoke (SubmapFrame subwin, MenuEntry item)
						{
							new FindDialog (3).setVisible (true);
						}
				   });
		commands.put ("locate_status",
				   new MenuFunction (anyMapMode)
				   {
						public void invoke (SubmapFrame subwin, MenuEntry item)
						{
							new FindDialog (4).setVisible (true);
						}
				   });
		commands.put ("locate_type",
				   new MenuFunction (anyMapMode)
				   {
						public void invoke (SubmapFrame subwin, MenuEntry item)
						{
							new FindDialog (5).setVisible (true);
						}
				   });
		commands.put ("locate_label",
				   new MenuFunction (anyMapMode)
				   {
						public void invoke (SubmapFrame subwin, MenuEntry item)
						{
							new FindDialog (6).setVisible (true);
						}
				   });
		commands.put ("select_highlighted",
				   new MenuFunction (anyMapMode)
				   {
						public void invoke (SubmapFrame subwin, MenuEntry item)
						{
							Vector wins = Jovw.instance.getWindows ();

							for (int i = 0; i < wins.size (); i++)
								((SubmapFrame)wins.elementAt (i)).
									selectHiddenSymbols ();
						}
				   });
		commands.put ("clear_highlighted",
				   new MenuFunction (anyMapMode)
				   {
						public void invoke (SubmapFrame subwin, MenuEntry item)
						{
							Vector wins = Jovw.instance.getWindows ();

							int i = 0;
							for (; i < wins.size (); i++)
								((SubmapFrame)wins.elementAt (i)).
									clearHighlight ();

							// clearHiddenIds runs once, on the first window, and only when at
							// least one window exists.
							if (i > 0)
								((SubmapFrame)wins.elementAt (0)).
									 clearHiddenIds ();
						}
				   });
		commands.put ("action",
				   new MenuFunction ()
				   {
						public void invoke (SubmapFrame subwin, MenuEntry item)
						{
							subwin.getHub();

							String argList;
							// argList is everything after the first space of the action, so
							// "action ping" gives "ping". With no space, indexOf gives -1 and the
							// whole action string is used.
							argList = item.action.substring
										(item.action.indexOf (' ') + 1);

							// The registration is looked up by the entry's app plus argList, so
							// the Action line must have been registered under that same pair.
							ActionBinding action = findAction
									(ActionBinding.makeKey
									   (item.app, argList));
							// With no Action line registered under the pair there is nothing
							// to run, as MenuEntry.evaluate finds.
							if (action == null)
								return;

							Vector attributeList = action.nameFields;

							Vector selectedIds =
								item.getArguments (subwin, popupObjectId);

							int idListSize = selectedIds.size ();

							int literalNameUsed = 0;

							// these actions take the address of the selections
							String oidActions[] = { "locateRoute", "ping",
								"rping", "demandPoll", "capsPoll" };
							for (int k = 0; k < oidActions.length; k++)
							{
								if (oidActions[k].equals (argList))
								{
									literalNameUsed = 1;
									break;
								}
							}

							int webServerRequested = 0;
							if (argList.equals ("UrlMgmt"))
								webServerRequested = 1;

							String macroNames[] =
								{ "$OVwAppName",     //  0
								  "$OVwMenuItem",    //  1
								  "$OVwActionID",    //  2
								  "$OVwWebServer",   //  3
								  "$OVwServer",      //  4
								  "$OVwSessionID",   //  5
								  "$OVwNumSelections", //  6
								  "$OVwSelections",  //  7
							};

							// Caps the per-selection macros at ten. For example, 14 selections
							// give idx 10, and selections 11 to 14 appear only in $OVwSelections.
							int idx = idListSize > 10 ? 10 : idListSize;
							String[] lastNames =
								new String[macroNames.length + 10];
							String[] lastValues =
								new String[macroNames.length + 10];

							int k;
							for (k = 0; k < macroNames.length; k++)
							{
								lastNames[k] = macroNames[k];
							}
							// $OVwSelection1..10 fill the array from its end
							for (k = 1; k <= 10; k++)
							{
								String selectVarName =
								  "$OVwSelection"+k;
								// $OVwSelection1..10 fill the last ten slots in reverse order.
								// With 8 macro names the arrays hold 18 entries, so $OVwSelection1
								// sits at 17 and $OVwSelection10 at 8. Keep this order:
								// $OVwSelections (7) and $OVwSelection10 (8) both come before
								// $OVwSelection1, which is a prefix of each.
								lastNames[lastNames.length-k] = 
								selectVarName;
							}

							lastValues[0] = item.app;
							lastValues[1] = item.getLabel ();
							lastValues[2] = action.name;
							lastValues[3] =
							  Jovw.instance.getDocumentBase ().getHost ();
							lastValues[4] = 
							  Jovw.mapConnection.getServerName ();
							lastValues[5] = 
							  Jovw.mapConnection.getSessionAddress ();

							lastValues[6] = Integer.toString (idListSize);
							lastValues[7] = null;

							String selectName;
							StringBuffer allFields =
								new StringBuffer ("");
							int targetPosition;
							selectName = null;
							targetPosition =
								Jovw.mapConnection.lookupFieldId ("Selection Name");

							for (k = 0; k < idListSize; k++)
							{
								selectName = null;
								Integer idSlot;
								idSlot = (Integer)selectedIds.elementAt (k);

								// The name for each selection comes from the action's quoted name
								// fields if it registered any, else the address for the actions in
								// oidActions, else the "Selection Name" attribute. A null result
								// becomes "UNKNOWN".
								if (attributeList != null)
								{
								  selectName =
								  Jovw.mapConnection.getNameFromFields
									(idSlot.intValue (),
									 attributeList, true);
								}
								else if (literalNameUsed != 0)
								{
								  selectName =
								  Jovw.mapConnection.getObjectName
									(idSlot.intValue ());
								}
								else
								{
								  selectName =
								  Jovw.mapConnection.getFieldValue
									(idSlot.intValue (),
									 targetPosition).value;
								}

								if (selectName == null)
									selectName = "UNKNOWN";

								int firstSpaceIdx;
								firstSpaceIdx = selectName.indexOf (' ');
								// A name containing a space is wrapped in single quotes so it
								// stays one word in the space-separated $OVwSelections list. For
								// example, my host becomes 'my host'.
								if (firstSpaceIdx >= 0)
								{
								  selectName =
								    "\'" + selectName + "\'";
								}
								if (k != 0)
									allFields.append (" ");

								allFields.append (selectName);

								if (k < idx)
								{
								  // Only the first ten selections get their own macro. k=0 fills
								  // index 17 ($OVwSelection1) and k=9 fills index 8
								  // ($OVwSelection10). Every selection, however many, still goes
								  // into $OVwSelections.
								  int nameIdx = lastNames.length - (k+1);
								  lastValues [nameIdx] = selectName;
								}
							}

							lastValues[7] = allFields.toString ();

							// For UrlMgmt the values go into the URL unencoded. Unset slots, such
							// as unused $OVwSelectionN, stay null instead of becoming "".
							if (webServerRequested == 0)
							{
								for (k = 0; k < lastValues.length; k++)
								{
									if (lastValues[k] != null)
									{
										lastValues[k] =
										  URLEncoder.encode (lastValues[k]);
									}
									else
									{
										lastValues[k] = "";
									}
									if (Assert.enabled)
									  System.out.println ("Action: "+
												"map \'"+
												lastNames[k]+"\' to \'"+
												lastValues[k]+"\'");
								}
							}

							String actionUrl;
							actionUrl = SwingUtil.replaceAll
										(action.urlTemplate, lastNames, lastValues);

							if (Assert.enabled)
								System.out.println ("Launching: "+actionUrl);

							// A launcher whose applet has no applet context is pointed at the
							// running applet before the URL is opened.
							if (action.launcher.getApplet ().getAppletContext () == null)
								action.launcher.setApplet (Jovw.instance);

							action.launcher.openUrl (actionUrl);
						}
				   });
	}

	public void updateMenuGreying
			(SubmapFrame window, Vector elements)
	{
		boolean trace = false || Assert.enabled;
		StopWatch timer = null;
		if (trace)
		{
			timer = new StopWatch ();
			timer.markTime ();
		}

		int elementCount =
			elements != null ?
					elements.size () : 0;
		if (trace)
			System.out.println ("!! updateMenuGreying("+elementCount+")");

		FrameMenuInfo info = getFrameMenuInfo (window);
		if (info != null)
		{
			// Rule evaluation is bracketed by activate and deactivate. Popup items are not greyed
			// here; only the menu bar and toolbar registries are passed.
			SelectionRule.activate ();
			if (info.menuBar != null)
			{
				greyMenuItems (window, elements, info.menuBar.menus);
				if (trace)
					timer.mark ("updateMenuGreying - after menu bar ");
			}
			if (info.toolBar != null)
			{
				greyMenuItems (window, elements, info.toolBar.model);
				if (trace)
					timer.mark ("updateMenuGreying - after tool bar ");
			}
			SelectionRule.deactivate ();
		}
		if (trace)
		{
			System.out.println ("!! updateMenuGreying(DONE)");
			timer.markAndPrintTotal ("updateMenuGreying - total ");
		}
	}

	public void greyMenuItems
		(SubmapFrame target, Vector newElements, HandlerRegistry pool)
	{
		Enumeration e = pool.keys ();

		while (e.hasMoreElements ())
		{
			Object component = e.nextElement ();

			MenuEntry entry = 
			pool.lookup (component);

			if (component instanceof MenuItem)
			{
				MenuItem item = (MenuItem)component;
				// Cascade menus are left as they are. Leaf items are enabled or disabled only when
				// their state changes.
				if (!entry.isMenu)
				{
					if (entry.evaluate (target, newElements))
					{
						if (!item.isEnabled ())
						{
							item.setEnabled (true);
						}
					}
					else
					{
						if (item.isEnabled ())
						{
							item.setEnabled (false);
						}
					}
				}
			}
			else if (component instanceof ImageButton)
			{
				// Only dynamic image buttons are toggled; text buttons keep their state.
				if (entry.isDynamic ())
				{
					ImageButton button = (ImageButton)component;
					boolean desired;
					desired = entry.evaluate (target, newElements);
					if (button.isActive () != desired)
						button.setActive (desired);
				}
			}
			else if (component instanceof Button)
			{
				Button button = (Button)component;
			}
		}
	}

}
