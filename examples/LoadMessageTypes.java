import com.selnolia.api.messageType.MessageType;
import com.selnolia.api.messageType.MessageTypeInitHelper;
import com.selnolia.api.messageType.MessageTypeObjectFactory;
import com.selnolia.api.messageType.MessageTypeRepository;
import com.selnolia.api.resourceLocator.ResourceLocator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Does the init manager's part: starts the message type repository from the config fragments
 * named on the command line, then prints what was loaded.
 */
public class LoadMessageTypes {

  /**
   * Params list is empty and each command-line argument is taken as one config fragment path.
   */
  public static void main(String[] args) throws Exception {
    new MessageTypeInitHelper().init(new ArrayList(), Arrays.asList(args), new ResourceLocator());

    MessageTypeObjectFactory factory = MessageTypeObjectFactory.getMessageTypeObjectFactory();
    // A failed load is reported only through isInitialized, so the repository is asked for only
    // after this check.
    if (!factory.isInitialized()) {
      System.out.println("The message types failed to load.");
      return;
    }
    MessageTypeRepository repository = factory.getMessageTypeRepository();
    System.out.println(repository.getCountMessageTypes() + " message types loaded:");
    // Raw collection: each element is cast to MessageType.
    for (Iterator iter = repository.getAllMessageTypes().iterator(); iter.hasNext();) {
      System.out.println("  " + ((MessageType) iter.next()).getName());
    }
  }
}
